/*
 * Shows one edit entry: user name, edit description, time and round avatar, inflated from item_db
 * and added as the only child. setEntity stores the entity and refreshes the texts and image.
 * Tapping the avatar opens the user centre with the entity's userId. Tapping the row logs an
 * analytics event and opens the detail screen for its toyId. Both click handlers read the entity
 * field at tap time, so a later setEntity redirects them.
 */
package com.android.ukelili.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbDetailActivity;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putongdomain.module.db.DbPostListEntity;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.umeng.analytics.MobclickAgent;

public class DbEditView extends LinearLayout {
	private XCRoundImageView portrait;
	private TextView nameTv;
	private TextView desTv;
	private TextView timeTv;
	private View rootView;
	private Context context;
	private DbPostListEntity dbHistEntity;
	private CallBack callback;
	private String userId;
	private Activity activity;

	public DbEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public DbEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DbEditView(Context context) {
		super(context);
		// Only this constructor keeps the context as an Activity, and it requires one: any other
		// context makes the cast throw ClassCastException.
		activity = (Activity) context;
		initView(context);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	private void initView(Context context) {
		this.context = context;

		rootView = LayoutInflater.from(context).inflate(R.layout.item_db, null);
		nameTv = (TextView) rootView.findViewById(R.id.nameTv);
		desTv = (TextView) rootView.findViewById(R.id.desTv);
		portrait = (XCRoundImageView) rootView.findViewById(R.id.portrait);
		timeTv = (TextView) rootView.findViewById(R.id.timeTv);

		// The avatar click does nothing until an entity with a non-empty userId has been set.
		portrait.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dbHistEntity != null
						&& !TextUtils.isEmpty(dbHistEntity.getUserId())) {
					Intent intent = new Intent(context, UcenterActivity.class);
					intent.putExtra("userId", dbHistEntity.getUserId());
					context.startActivity(intent);
				}
			}
		});

		addView(rootView);
	}

	public void setEntity(DbPostListEntity entity) {
		dbHistEntity = entity;
		refresh();
	}

	/**
	 * With no entity set nothing changes. The row listener is created again on each refresh and
	 * replaces the previous one.
	 */
	private void refresh() {
		if (dbHistEntity != null) {
			if (nameTv != null) {
				nameTv.setText(dbHistEntity.getUserName());
			}
			if (desTv != null) {
				desTv.setText(dbHistEntity.getModfiyStr());
			}
			if (timeTv != null) {
				timeTv.setText(dbHistEntity.getTime());
			}
			XUtilsImageLoader.getInstance(context).displayRoundImage(portrait,
					dbHistEntity.getHeadPhoto());
			if (rootView != null) {
				rootView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context, "dbViewPagerClick");
						Intent intent = new Intent(context, DbDetailActivity.class);
						intent.putExtra("toyId", dbHistEntity.getToyId());
						context.startActivity(intent);
					}
				});
			}
		}
	}

	public interface CallBack {
		public void onClick();
	}
}
