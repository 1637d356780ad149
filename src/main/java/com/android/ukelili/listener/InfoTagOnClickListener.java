/*
 * Toggles the user's follow on a tag as soon as it is tapped. Each click flips the shared
 * TagInfoEntity's follow state and swaps which of the two buttons is visible, and only then sends
 * a follow or unfollow request through TagService. On success nothing further happens. Only the
 * failure callbacks undo the change: they restore the state captured at click time, swap the
 * buttons back and show a short toast.
 */
package com.android.ukelili.listener;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.TagService;
import com.android.ukelili.putongdomain.module.TagInfoEntity;
import com.android.ukelili.putongdomain.request.tag.DeleteFollowReq;
import com.android.ukelili.putongdomain.request.tag.TagFollowReq;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class InfoTagOnClickListener implements View.OnClickListener {
    private TextView follow;

    private TextView cancelFollow;

    private TagInfoEntity tag;

    private Context context;

    public InfoTagOnClickListener(TextView follow, TextView cancelFollow, TagInfoEntity tag, Context context) {
        this.follow = follow;
        this.cancelFollow = cancelFollow;
        this.tag = tag;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        // Captured before any change, so a failed request restores exactly what the entity held,
        // including null or any value other than "yes".
        final String previousState = tag.getFollowState();
        // Only the exact string "yes" counts as followed. Null or any other value takes the follow
        // branch: for example, state "no" becomes "yes", the cancel button shows, and a follow
        // request goes out.
        if ("yes".equals(tag.getFollowState())) {
            tag.setFollowState("no");
            cancelFollow.setVisibility(View.GONE);
            follow.setVisibility(View.VISIBLE);
            DeleteFollowReq req = new DeleteFollowReq();
            req.setTagId(tag.getTagId());
            // If the request fails, the state and buttons flipped above are put back and the user
            // is told.
            TagService.deleteFollow(DomainUtils.getParams(req), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Puts back the pre-click state and the followed button layout, since the
                    // unfollow did not reach the server.
                    tag.setFollowState(previousState);
                    cancelFollow.setVisibility(View.VISIBLE);
                    follow.setVisibility(View.GONE);
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            tag.setFollowState("yes");
            cancelFollow.setVisibility(View.VISIBLE);
            follow.setVisibility(View.GONE);
            TagFollowReq req = new TagFollowReq();
            req.setTagId(tag.getTagId());
            // Mirror of the unfollow path: the UI already shows "followed", so its failure
            // callback hides the cancel button again.
            TagService.tagFollow(DomainUtils.getParams(req), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    tag.setFollowState(previousState);
                    cancelFollow.setVisibility(View.GONE);
                    follow.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
}
