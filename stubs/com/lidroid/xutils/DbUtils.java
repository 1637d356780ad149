// Stand-in for xUtils 2's DbUtils: the app only declares a field of this type and never opens a database.
package com.lidroid.xutils;

/**
 * Type of PutongApplication.db; nothing in the app creates or calls it.
 */
public class DbUtils {
}
