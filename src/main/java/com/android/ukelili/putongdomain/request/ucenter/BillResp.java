/*
 * Response holding moneySum and a list of MonthEntity entries, added to whatever BaseResponse
 * carries; each field is stored and returned just as it was set.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.module.MonthEntity;
import com.android.ukelili.putongdomain.response.BaseResponse;

import java.util.List;

public class BillResp extends BaseResponse {
    /**
     * Kept as a string, so no numeric check or rounding happens in this class.
     */
    private String moneySum;
    private java.util.List<MonthEntity> monthArray;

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
