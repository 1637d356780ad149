/*
 * Mutable holder for a response's code, codesc and msg strings, plus two QiNiuResult slots named
 * data and result, each with a plain getter and setter. Unlike the other response types here, it
 * extends nothing, and nothing in it links data to result.
 */
package com.android.ukelili.putongdomain.response;

import com.android.ukelili.putongdomain.module.QiNiuResult;

public class QiniuResp{

	private String code;
	private String codesc;
	private String msg;
	private QiNiuResult data;
	private QiNiuResult result;
	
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
	public QiNiuResult getData() {
		return data;
	}
	public void setData(QiNiuResult data) {
		this.data = data;
	}
	public QiNiuResult getResult() {
		return result;
	}
	public void setResult(QiNiuResult result) {
		this.result = result;
	}
	
}
