package com.android.ukelili.putongdomain.module.ucenter;

import com.android.ukelili.putongdomain.module.CategoryEntity;

/**
 * 特惠专区的分类，同CategoryEntity。
 */
public class SpeSaleTypeEntity extends CategoryEntity {
}
