/*
 * Bean pairing a factory name with its count, both strings null until set.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 厂商及其条目数。
 */
public class FactoryEntity {
    private String factory;
    /**
     * The count is a string, so it must be parsed before any arithmetic.
     */
    private String num;

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
