/*
 * Groups a month label, a money string and that month's BillToyResp list behind plain getters and
 * setters.
 */
package com.android.ukelili.putongdomain.module;

import java.util.List;

public class MonthEntity {
    private String month;
    private String moneyStr;
    /**
     * The setter stores this list by reference and it stays null until set. The getter returns the
     * same list, so a caller that edits it changes this entity.
     */
    private List<BillToyResp> toyArray;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMoneyStr() {
        return moneyStr;
    }

    public void setMoneyStr(String moneyStr) {
        this.moneyStr = moneyStr;
    }

    public List<BillToyResp> getToyArray() {
        return toyArray;
    }

    public void setToyArray(List<BillToyResp> toyArray) {
        this.toyArray = toyArray;
    }
}
