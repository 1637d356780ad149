/*
 * Shows a page with one action button, untieSeal, whose click starts a flow chosen by the "target"
 * argument: ordering a toy, picking up to nine images for an owned toy, a toast for wanted toys,
 * or publishing to the cabinet. The button is hidden when the "userId" argument names someone
 * other than the logged-in user. Both values are read from the fragment arguments, so they must be
 * set before the view is created.
 */
package com.android.ukelili.putong.ucenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.cabinet.CabinetPublishActivity;
import com.android.ukelili.putong.ucenter.order.PublishOrderToyActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class SealFragment extends Fragment implements ConstantPool{

	public static final String ORDER_TOY = "orderToy";
	public static final String OWN_TOY = "ownToy";
	public static final String WANT_TOY = "wantToy";
	public static final String CABINET = "cabinet";
	/**
	 * Stays empty until a click reads the argument; a missing or unknown target matches none of
	 * the constants above, so the click then does nothing.
	 */
	private String target = "";
	
	private String userId = "";

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_seal, container, false);
		ViewUtils.inject(this, rootView);
		initView();
		return rootView;
	}

	private void initView() {
		userId = getArguments().getString("userId");
		// A missing userId leaves the button visible.
		if(userId!=null){
			if(!userId.equals(PutongApplication.getLoginResp().getUserId()))
				rootView.findViewById(R.id.untieSeal).setVisibility(View.GONE);
		}
	}

	private void getArgumentData(){
		target = getArguments().getString("target");
	}

	@OnClick(R.id.untieSeal)
	public void untieSeal(View v) {
		// target is re-read from the arguments on every click rather than cached at creation.
		getArgumentData();
		if(ORDER_TOY.equals(target)){
			startActivity(new Intent(getActivity(),PublishOrderToyActivity.class));
		}else if(OWN_TOY.equals(target)){
			Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
			// whether show camera
			intent.putExtra("show_camera", true);
			// max select image amount
			intent.putExtra("max_select_count", 9);
			// select mode
			intent.putExtra("select_count_mode", 1);
			// default select images
			intent.putExtra("default_list", new ArrayList<String>());
			// The host's result handling must match request code 22 to receive the selected
			// images.
			startActivityForResult(intent, 22);
		}else if(WANT_TOY.equals(target)){
			// Wanted toys are not added from here; the toast sends the user to the info section
			// instead.
			Toast.makeText(getActivity(), "请去情报添加想要", 0).show();
		}else if(CABINET.equals(target)){
			startActivity(new Intent(getActivity(),CabinetPublishActivity.class));
		}
	}
}
