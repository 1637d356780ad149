package com.android.ukelili.putongdomain.module;

/**
 * 粉丝列表的一项，同SearchUserListEntity（头像、名称、说明、关注状态）。
 */
public class FansEntity extends SearchUserListEntity {
}
