/*
 * Its toString returns Object's default class name and hash text.
 */
package com.android.ukelili.putongdomain.response;

public class BaseEntity {

	@Override
	public String toString() {
		return super.toString();
	}
}
