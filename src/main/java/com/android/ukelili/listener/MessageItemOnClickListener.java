/*
 * Opens the screen behind a tapped message, chosen by the message type and, for comments, by the
 * type of the commented-on main body. The four type constants are distinct strings, and so are the
 * three main-body constants. Because of that, at most one activity starts per click even though
 * every check is a separate if. setEntity replaces the entity that the next click reads. Each
 * branch builds an explicit Intent from the entity's ids and starts it from the stored context.
 */
package com.android.ukelili.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.info.FloorActivity;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putongdomain.module.NewMessageEntity;

public class MessageItemOnClickListener implements View.OnClickListener, ConstantPool {
    private NewMessageEntity entity;

    private Context context;

    public MessageItemOnClickListener(NewMessageEntity entity, Context context) {
        this.entity = entity;
        this.context = context;
    }

    public NewMessageEntity getEntity() {
        return entity;
    }

    public void setEntity(NewMessageEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // A null entity or null type does nothing, and so does any type matched by none of the
        // checks below.
        if (entity == null || entity.getType() == null) {
            return;
        }
        //评论
        if (MESSAGE_TYPE_COMMENT.equals(entity.getType())) {
            // All three comment cases open FloorActivity with the comment id, main-body type and
            // main-body id. The album and information cases also send the main-body id as
            // "ownToyId"; the ownToy case does not. Example: type "comment", main body "album", id
            // 42 gives ownToyId 42 and mainTypeId 42.
            if (MESSAGE_OWN_TOY.equals(entity.getMainbodyType())) {
                Intent i = new Intent(context, FloorActivity.class);
                i.putExtra("commentId", entity.getCommentId());
                i.putExtra("type", entity.getMainbodyType());
                i.putExtra("mainTypeId", entity.getMainbodyId());
                // Start mode 10, the message-center value, as opposed to 0 for the comment list.
                i.putExtra("startMode", MESSAGE_START_MODE_MESSAGE_CENTER);
                context.startActivity(i);
            }

            if (MESSAGE_ALBUM.equals(entity.getMainbodyType())) {
                Intent i = new Intent(context, FloorActivity.class);
                i.putExtra("ownToyId", entity.getMainbodyId());
                i.putExtra("commentId", entity.getCommentId());
                i.putExtra("mainTypeId", entity.getMainbodyId());
                i.putExtra("type", entity.getMainbodyType());
                i.putExtra("startMode", MESSAGE_START_MODE_MESSAGE_CENTER);
                context.startActivity(i);
            }

            if (MESSAGE_INFO.equals(entity.getMainbodyType())) {
                Intent i = new Intent(context, FloorActivity.class);
                i.putExtra("ownToyId", entity.getMainbodyId());
                i.putExtra("commentId", entity.getCommentId());
                i.putExtra("mainTypeId", entity.getMainbodyId());
                i.putExtra("type", entity.getMainbodyType());
                i.putExtra("startMode", MESSAGE_START_MODE_MESSAGE_CENTER);
                context.startActivity(i);
            }
        }
        //点赞
        if (MESSAGE_TYPE_PRAISE.equals(entity.getType())) {

            // The main-body id is passed as an own-toy id whatever the main-body type is.
            Intent i = new Intent(context, OwnToyActivity.class);
            i.putExtra("ownToyId", entity.getMainbodyId());

            context.startActivity(i);

        }
        //关注
        if (MESSAGE_TYPE_FOLLOW.equals(entity.getType())) {

            // Follow messages open the follower's user center by their userId, not by a main-body
            // id.
            Intent i = new Intent(context, UcenterActivity.class);
            i.putExtra("userId", entity.getUserId());

            context.startActivity(i);

        }

        //收藏
        if (MESSAGE_TYPE_COLLECTION.equals(entity.getType())) {

            // Same target and extra as the praise case.
            Intent i = new Intent(context, OwnToyActivity.class);
            i.putExtra("ownToyId", entity.getMainbodyId());

            context.startActivity(i);

        }

    }
}
