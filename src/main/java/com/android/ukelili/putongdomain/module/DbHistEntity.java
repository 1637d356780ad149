package com.android.ukelili.putongdomain.module;

import com.android.ukelili.putongdomain.module.db.DbPostListEntity;

/**
 * 图鉴首页的编辑记录，字段同db.DbPostListEntity。
 */
public class DbHistEntity extends DbPostListEntity {
}
