package com.android.ukelili.putongdomain.module;

/**
 * 图鉴搜索结果里的厂商筛选项，同FactoryEntity。
 */
public class DbListFactoryEntity extends FactoryEntity {
}
