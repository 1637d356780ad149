package com.android.ukelili.putongdomain.response.tag;

import com.android.ukelili.putongdomain.module.FollowListEntity;

/**
 * 搜索或关注的标签，同FollowListEntity。
 */
public class SearchTagEntity extends FollowListEntity {
}
