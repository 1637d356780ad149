/*
 * Edits one purchase record (toy name, maker, shop, price, currency and a linked toy) and hands it
 * back to the calling screen as a result. Starting values arrive as intent extras. The maker field
 * picks from names read out of a bundled XML asset, and the shop field picks from history and
 * common lists fetched from the user center service. A search icon opens RelevantActivity, and a
 * CabinetRelevantEvent delivered through EventBus fills in the linked toy and maker. Save returns
 * the fields with result code 200, and cancel returns 202 with no data.
 */
package com.android.ukelili.putong.collection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.CabinetRelevantEvent;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.cabinet.RelevantActivity;
import com.android.ukelili.putongdomain.module.RelevantEntity;
import com.android.ukelili.view.CompanyDialog;
import com.android.ukelili.view.ShopDialog;
import com.android.ukelili.view.dialog.PutongDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PublishContentActivity extends BaseActivity {
	
	@ViewInject(R.id.spinner)
	private Spinner spinner;
	@ViewInject(R.id.toyNameTv)
	private EditText toyNameTv;
	@ViewInject(R.id.compEt)
	private EditText compEt;
	@ViewInject(R.id.shopEt)
	private EditText shopEt;
	@ViewInject(R.id.priceEt)
	private EditText priceEt;
	@ViewInject(R.id.serachIcon)
	private TextView serachIcon;
	
	// 账单币制
	private String cashType = null;
	/**
	 * Shop history and common shop lists from the shopList response; they stay empty until it
	 * arrives and are passed to ShopDialog.
	 */
	private List<String> hisList = new ArrayList<String>();
	private List<String> commenList = new ArrayList<String>();
	/**
	 * Maker names parsed from toy_company.xml; replaced in initData.
	 */
	private ArrayList<String> companyList = new ArrayList<String>();
	/**
	 * Currency labels in spinner order, so a spinner position is an index into this list.
	 */
	private ArrayList<String> cashList = new ArrayList<String>();
	private PutongDialog companyDialog;
	private PutongDialog shopDialog;
	// 关联娃娃
	private RelevantEntity relevant = new RelevantEntity();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.activity_publish_content);
		ViewUtils.inject(this);
		// Registered here and unregistered in onDestroy, so events posted while RelevantActivity
		// is in front still reach this activity.
		EventBus.getDefault().register(this);
		// initView must run first because it fills cashList, which the spinner adapter and the
		// intent-based selection read.
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	private void initView() {
		initCash();
		MyAdapter adapter = new MyAdapter();
		spinner.setAdapter(adapter);
		initArgument();
	}
	
	private void initData() {
		companyList = getToyCompany();
		UcenterService.shopList(PutongApplication.getLoginResp().getUserId(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService", "shopList onSuccess:"
								+ responseInfo.result);
						// 解析
						String result = responseInfo.result;
						JSONArray jsonArr = JSONArray.parseArray(result);
						// Element 0 of the response array is the history list and element 1 is the
						// common list.
						hisList = JSONArray.parseArray(jsonArr.get(0).toString(),
								String.class);
						commenList = JSONArray.parseArray(jsonArr.get(1)
								.toString(), String.class);
						// The dialogs are built here only once both shop lists are known.
						initDialog();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("ucenterService", "shopList onFailure:"
								+ msg);
					}
				});
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				cashType = cashList.get(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				cashType = cashList.get(0);
			}
		});
	}
	
	private void initDialog() {
		companyDialog = new CompanyDialog(this, companyList,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						companyDialog.dismiss();
						String str = companyList.get(position);
						compEt.setText(str);
					}
				}).getDialog();
		companyDialog.setCanceledOnTouchOutside(true);
		shopDialog = new ShopDialog(this, hisList, commenList, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Reads the tapped entry from the adapter of the list that was tapped, so it works
				// whichever of the two shop lists the entry belongs to.
				shopEt.setText(((ShopDialog.MyAdapter)parent.getAdapter()).getData().get(position));
				shopDialog.dismiss();
			}
		}).getDialog();
		shopDialog.setCanceledOnTouchOutside(true);
	}
	
	private void initArgument() {
		Intent intent = getIntent();
		toyNameTv.setText(intent.getStringExtra("toyName"));
		compEt.setText(intent.getStringExtra("factory"));
		shopEt.setText(intent.getStringExtra("shop"));
		priceEt.setText(intent.getStringExtra("price"));
		cashType = intent.getStringExtra("cashType");
		// A missing extra yields null, so a new entity is made below.
		relevant = (RelevantEntity) intent.getSerializableExtra("relevant");
		if (relevant == null)
			relevant = new RelevantEntity();
		// Selects the spinner entry whose label equals the passed currency; with no match, or a
		// null cashType, no selection is set here.
		for (int i = 0; i < cashList.size(); i++) {
			if (cashList.get(i).equals(cashType)) {
				spinner.setSelection(i);
			}
		}
	}
	
	private void initCash() {
		cashList.add("人民币");
		cashList.add("日元");
		cashList.add("美元");
		cashList.add("港币");
		cashList.add("欧元");
	}
	
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cashList.size();
		}
		@Override
		public Object getItem(int position) {
			return cashList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row, and convertView is not reused.
			View view = LayoutInflater.from(PublishContentActivity.this)
					.inflate(R.layout.item_spinner_publish_tag, parent, false);
			TextView tv = (TextView) view.findViewById(R.id.cashTv);
			tv.setText(cashList.get(position));
			return view;
		}
	}
	
	/**
	 * Reads an asset line by line and joins the lines with no separator. On any read error it logs
	 * and returns null, and the finally block closes the reader whenever one was opened.
	 */
	private String getFromAssets(String fileName) {
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	private ArrayList<String> getToyCompany() {
		ArrayList<String> list = new ArrayList<String>();
		String strXml = getFromAssets("toy_company.xml");
		// Splitting on the opening tag leaves each name followed by its closing tag:
		// "<r><string>A</string><string>B</string></r>" splits into "<r>", "A</string>" and
		// "B</string></r>", which gives A and B.
		String[] split = strXml.split("<string>");
		for (String string : split) {
			try {
				string.indexOf("</string>");
				// A piece with no closing tag makes indexOf return -1, so substring throws and the
				// empty catch skips that piece.
				string = string.substring(0, string.indexOf("</string>"));
				Log.i("Huskar", string);
				list.add(string);
			} catch (Exception e) {}
		}
		return list;
	}
	
	@OnClick(R.id.compEt)
	public void compOnClick(View v) {
		// Does nothing until the shopList response has built the dialog.
		if (companyDialog != null)
			companyDialog.show();
	}
	
	@OnClick(R.id.shopEt)
	public void shopOnClick(View v) {
		if (shopDialog != null)
			shopDialog.show();
		else
			initDialog();
	}
	
	@OnClick(R.id.serachIcon)
	public void serachIconOnClick(View v) {
		Intent intent = new Intent(this, RelevantActivity.class);
		startActivity(intent);
	}
	
	/**
	 * EventBus calls this on the main thread because of the method name. It copies the chosen
	 * toy's text and id into relevant and fills the name and maker fields.
	 */
	public void onEventMainThread(CabinetRelevantEvent event) {
		relevant.setRelevantStr(event.getRelevantStr());
		relevant.setToyId(event.getToyId());
		toyNameTv.setText(event.getRelevantStr());
		compEt.setText(event.getFactory());
	}
	
	@OnClick(R.id.saveBtn)
	public void saveOnClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("toyName", toyNameTv.getText().toString());
		intent.putExtra("factory", compEt.getText().toString());
		intent.putExtra("shop", shopEt.getText().toString());
		intent.putExtra("price", priceEt.getText().toString());
		intent.putExtra("cashType", cashType);
		intent.putExtra("relevant", relevant);
		this.setResult(200, intent);
		finish();
	}
	
	@OnClick(R.id.cancelBtn)
	public void finishOnClick(View v) {
		this.setResult(202);
		finish();
	}
}
