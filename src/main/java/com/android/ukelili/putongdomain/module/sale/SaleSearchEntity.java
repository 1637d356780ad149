package com.android.ukelili.putongdomain.module.sale;

/**
 * 特惠搜索结果的一项，同SpeSaleEntity。
 */
public class SaleSearchEntity extends SpeSaleEntity {
}
