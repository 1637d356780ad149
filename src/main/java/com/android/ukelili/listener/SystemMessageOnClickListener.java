/*
 * Opens the target of a tapped system message, picking the destination activity from its main-body
 * type. The seven type constants are distinct strings, so at most one screen starts per click, and
 * an unknown or null type does nothing. Most branches pass the main-body id under a key the target
 * reads. The toy-bill case uses the logged-in user's id instead. The web case treats the id as a
 * URI for a view intent.
 */
package com.android.ukelili.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.putong.ucenter.cabinet.CabinetDetailActivity;
import com.android.ukelili.putong.ucenter.order.OrderToyActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putong.ucenter.setting.BillActivity;
import com.android.ukelili.putongdomain.module.ucenter.message.SysMessageEntity;

public class SystemMessageOnClickListener implements View.OnClickListener, ConstantPool {
    private Context context;

    private SysMessageEntity entity;

    public SystemMessageOnClickListener(Context context, SysMessageEntity entity) {
        this.context = context;
        this.entity = entity;

    }

    @Override
    public void onClick(View v) {

        // The entity itself must be non-null; only its type is allowed to be null, since
        // constant.equals(null) is false.
        if (MESSAGE_SYSTEM_TYPE_ORDERTOY.equals(entity.getMainBodyType())) {
            Intent i = new Intent(context, OrderToyActivity.class);
            i.putExtra("orderToyId", entity.getMainbodyId());
            context.startActivity(i);
        }

        if (MESSAGE_SYSTEM_TYPE_INFO.equals(entity.getMainBodyType())) {
            Intent i = new Intent(context, InfoDetailActivity.class);
            i.putExtra("infoId", entity.getMainbodyId());
            context.startActivity(i);
        }

        if (MESSAGE_SYSTEM_TYPE_CABINET.equals(entity.getMainBodyType())) {
            Intent i = new Intent(context, CabinetDetailActivity.class);
            // The cabinet detail screen receives the id under the key "ownToyId".
            i.putExtra("ownToyId", entity.getMainbodyId());
            context.startActivity(i);
        }

        if (MESSAGE_SYSTEM_TYPE_OWNTOY.equals(entity.getMainBodyType())) {
            Intent intent = new Intent(context, OwnToyActivity.class);
            intent.putExtra("ownToyId", entity.getMainbodyId());
            context.startActivity(intent);
        }
        if (MESSAGE_SYSTEM_TYPE_TOYBILL.equals(entity.getMainBodyType())) {
            Intent intent = new Intent(context, BillActivity.class);
            // getLoginResp first tries to reload a stored login when none is cached, then the bill
            // screen gets the current user's id.
            intent.putExtra("userId", PutongApplication.getLoginResp().getUserId());
            context.startActivity(intent);
        }
        if (MESSAGE_SYSTEM_TYPE_ALBUM.equals(entity.getMainBodyType())) {
            Intent i = new Intent(context, SubjectDetailActivity.class);
            i.putExtra("albumId", entity.getMainbodyId());
            context.startActivity(i);
        }
        if (MESSAGE_SYSTEM_TYPE_WEB.equals(entity.getMainBodyType())) {
            try {
                Intent intent = new Intent();
                // An implicit VIEW intent, so the system picks the handler from the URI, for
                // example a browser for an http address.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(entity.getMainbodyId());
                intent.setData(content_url);
                // Any exception from parsing or starting, such as no app handling the URI, is
                // caught, and the tap then has no effect.
                context.startActivity(intent);
            } catch (Exception e) {

            }

        }

    }
}
