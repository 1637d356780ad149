package com.android.ukelili.putongdomain.module;

/**
 * 楼层详情里的楼中回复，字段同ChildCommentsEntity。
 */
public class CommentChildEntity extends ChildCommentsEntity {
}
