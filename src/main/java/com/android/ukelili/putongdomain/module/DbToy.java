package com.android.ukelili.putongdomain.module;

/**
 * 图鉴详情的一项属性，同PutongDb。
 */
public class DbToy extends PutongDb {
}
