/*
 * Presents year, month and day wheels and returns the chosen date as strings through TimeCallBack.
 * Each wheel's scroll-finished listener updates currentYeay, currentMonth or currentDay. A year or
 * month change calls initDay, which rebuilds the day wheel for that month's length plus a trailing
 * "--" entry and clamps currentDay to fit. The sure button sends the three current values, with
 * "-1" as the day when "--" was chosen. Only the first constructor sets a callback, so pickers
 * built from XML ignore both buttons.
 */
package com.android.ukelili.putong.db.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ukelili.putong.R;

import huskar.ukelili.wheelview.OnWheelScrollListener;
import huskar.ukelili.wheelview.WheelView;
import huskar.ukelili.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class TimePicker extends LinearLayout {

	private WheelView yearWv;
	private WheelView monthWv;
	private WheelView dayWv;
	private View rootView;
	/**
	 * Month numbers with 31 days and with 30 days; February is handled separately in initDay.
	 */
	private int[] big = new int[] { 1, 3, 5, 7, 8, 10, 12 };
	private int[] small = new int[] { 4, 6, 9, 11 };
	/**
	 * Day numbers behind the day wheel; the last slot pairs with the "--" entry in dayTemp and is
	 * never read as a day.
	 */
	private int[] dayArr;
	private String[] dayTemp;
	private ArrayWheelAdapter<String> dayAdapter;
	private List<String> yearList = new ArrayList<String>();
	private TimeCallBack callback;
	private int currentYeay = 2017;
	private int currentMonth = 1;
	private int currentDay = 1;
	private Context context;

	public TimePicker(Context context, TimeCallBack callback) {
		super(context);
		this.callback = callback;
		this.context=context;
		initView();
		// Index 117 in the year list, which starts at 1900, is 2017.
		yearWv.setCurrentItem(117);
	}
	
	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}

	public TimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initView();
	}

	private void initView() {
		initList();
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_time_picker, null);
		yearWv = (WheelView) rootView.findViewById(R.id.yearWv);
		monthWv = (WheelView) rootView.findViewById(R.id.monthWv);
		dayWv = (WheelView) rootView.findViewById(R.id.dayWv);
		// Copies the 201 years, 1900 through 2100, into an array for the wheel adapter.
		String[] temp = new String[yearList.size()];
		for (int i = 0; i < yearList.size(); i++) {
			temp[i] = yearList.get(i);
		}
		yearWv.setViewAdapter(new ArrayWheelAdapter<String>(context, temp));
		yearWv.setCyclic(true);
		yearWv.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// A wheel index maps to a year by adding 1900, matching initList; for example,
				// index 117 gives 2017.
				currentYeay = yearWv.getCurrentItem() + 1900;
				initDay();
			}
		});
		currentYeay = 2017;
		String[] monthTemp = new String[12];
		for (int i = 0; i < 12; i++) {
			monthTemp[i] = String.valueOf(i + 1);
		}
		monthWv.setViewAdapter(new ArrayWheelAdapter<String>(context, monthTemp));
		monthWv.setCyclic(true);
		monthWv.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				currentMonth = monthWv.getCurrentItem() + 1;
				initDay();
			}
		});
		currentMonth = 1;
		yearWv.setCurrentItem(0);
		dayWv.setCyclic(true);
		dayWv.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Choosing the trailing "--" stores -1, which initDay keeps and maps back to the
				// last index.
				if ("--".equals(dayTemp[dayWv.getCurrentItem()])) {
					currentDay = -1;
				} else {
					currentDay = dayArr[dayWv.getCurrentItem()];
				}
			}
		});
		// Builds the first day wheel for month 1 of 2017, with currentDay at 1.
		initDay();
		TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
		TextView sure = (TextView) rootView.findViewById(R.id.sure);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.cancel();
				}
			}
		});
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// currentDay starts at 1 and changes when the day wheel is scrolled or the month is shorter.
				if (callback != null) {
					callback.onClick(String.valueOf(currentYeay), String.valueOf(currentMonth), String.valueOf(currentDay));
				}
			}
		});
		addView(rootView);
	}

	/**
	 * Sizes dayArr to the month's day count plus one for "--": 32 for a 31-day month, 31 for a
	 * 30-day month, and 30 or 29 for February. Example: 2016 is divisible by 4 and not by 100, so
	 * February gets days 1 to 29 and then "--". For 1900, which is divisible by 100 but not by
	 * 400, it gets 28 days.
	 */
	private void initDay() {
		if (currentMonth == 2) {//2月
			if ((currentYeay % 400 == 0) || ((currentYeay % 4 == 0) && (currentYeay % 100 != 0) )) {
				dayArr = new int[30];
			}else {
				dayArr = new int[29];
			}
		}
		for (int i = 0; i < big.length; i++) {//大月
			if (big[i] == currentMonth) {
				dayArr = new int[32];
				break;
			}
		}
		for (int i = 0; i < small.length; i++) {
			if (small[i] == currentMonth) {//小月
				dayArr = new int[31];
				break;
			}
		}
		for (int i = 0; i < dayArr.length; i++) {
			dayArr[i] = i + 1;
		}
		dayTemp = new String[dayArr.length];
		for (int i = 0; i < dayTemp.length; i++) {
			if (i == dayTemp.length - 1) {
				dayTemp[i] = "--";
			} else {
				dayTemp[i] = String.valueOf(dayArr[i]);
			}
		}
		dayAdapter =new ArrayWheelAdapter<String>(context, dayTemp);
		dayWv.setViewAdapter(dayAdapter);
		// days is the real day count. A currentDay past it, such as 31 after moving to April,
		// becomes 30, and the wheel shows index day minus one, or the "--" slot for -1.
		int days = dayArr.length - 1;
		if (currentDay > days) {
			currentDay = days;
		}
		dayWv.setCurrentItem(currentDay == -1 ? days : currentDay - 1);
	}

	private void initList() {
		for (int i = 1900; i < 2101; i++) {
			yearList.add(String.valueOf(i));
		}
	}

	public interface TimeCallBack {
		void onClick(String year, String month, String day);

		void cancel();
	}

}
