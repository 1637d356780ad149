/*
 * Lets CommentBuilder's owner learn the id of a successfully deleted comment.
 */
package com.android.ukelili.putong.util;

public interface CommentCallBack {
	void onDelete(String commentId);
}
