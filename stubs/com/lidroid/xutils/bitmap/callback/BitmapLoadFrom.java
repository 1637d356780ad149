// Stand-in for xUtils 2's BitmapLoadFrom: where BitmapUtils found a bitmap.
package com.lidroid.xutils.bitmap.callback;

/** MEMORY_CACHE and DISK_CACHE are the caches of BitmapUtils; URI is the network or the file itself. */
public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
