package com.android.ukelili.putongdomain.module;

/**
 * 资讯上的标签，同FollowListEntity。
 */
public class TagInfoEntity extends FollowListEntity {
}
