/*
 * Declares the custom JPush message permission name as a constant.
 */
package com.android.ukelili.putong;

public final class Manifest {
	
	public static final class permission {
		
		public static final String JPUSH_MESSAGE = "com.android.ukelili.putong.permission.JPUSH_MESSAGE";
	}

}
