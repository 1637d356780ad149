/*
 * Carries the bill total as a String and the per-month list. It has the same two fields as
 * BillEntity but no visibility flag, and both fields are null until set.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.module.MonthEntity;

import java.util.List;

public class BillResp{
    
 // 账单信息
 private String moneySum;
 
 // 月账单列表
 private List<MonthEntity> monthArray;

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
