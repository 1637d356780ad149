/*
 * Generic envelope for replies: the type parameter T carries the payload, such as LoginResp or
 * RankListResp, so one class wraps many response shapes.
 */
package com.android.ukelili.putongdomain.response;

/**
 * 接口返回的公共外层：code（"0"为成功）、codesc、msg和data。
 */
public class BaseResponse<T> {
    /**
     * Held as a string, so success must be matched as the text "0", not as a number.
     */
    private String code;
    private String codesc;
    private String msg;
    /**
     * The payload, typed by T.
     */
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodesc() {
        return codesc;
    }

    public void setCodesc(String codesc) {
        this.codesc = codesc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
