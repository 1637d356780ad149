/*
 * Pairs a bill total kept as text and a list of monthly entries with a visibility flag. As a
 * primitive boolean, the flag stays false until setVisibilityState is called.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.module.MonthEntity;

import java.util.List;

public class BillEntity {

// 是否展示
private boolean visibilityState;

// 账单信息
private String moneySum;

// 月账单列表
private List<MonthEntity> monthArray;

/**
 * The boolean accessor uses the is prefix, so bean-style readers name this property
 * visibilityState.
 */
public boolean isVisibilityState() {
  return visibilityState;
}

public void setVisibilityState(boolean visibilityState) {
  this.visibilityState = visibilityState;
}

public String getMoneySum() {
  return moneySum;
}

public void setMoneySum(String moneySum) {
  this.moneySum = moneySum;
}

public List<MonthEntity> getMonthArray() {
  return monthArray;
}

public void setMonthArray(List<MonthEntity> monthArray) {
  this.monthArray = monthArray;
}
}
