/*
 * Wraps one server reply. The string constructor parses a JSON object into data, error fields,
 * message and two extra strings, falling back to -1 codes and a default message when keys are
 * missing or parsing fails. getResultParam then turns the data text into a typed list with
 * fastjson.
 */
package com.galtedex.uyudao.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 网络请求返回结果
 */
public class HttpResultBean extends Basebean {
	String data;
	int IsError;
	int ErrorCode;
	String ErrorMessage;
	String Additional;
	String ServiceTime;

	public HttpResultBean(String data, int isError, int errorCode,
                          String errorMessage, String additional, String serviceTime) {
		super();
		this.data = data;
		IsError = isError;
		ErrorCode = errorCode;
		ErrorMessage = errorMessage;
		Additional = additional;
		ServiceTime = serviceTime;
	}

	/**
	 * A missing IsError or ErrorCode reads as -1, and a missing ErrorMessage takes the default
	 * text, so an empty object {} looks the same as a failed reply.
	 */
	public HttpResultBean(String result) {
		try {
			JSONObject json = new JSONObject(result);
			data = json.optString("Data");
			IsError = json.optInt("IsError", -1);
			ErrorCode = json.optInt("ErrorCode", -1);
			ErrorMessage = json.optString("ErrorMessage","网络异常");
			Additional = json.optString("Additional");
			ServiceTime = json.optString("ServiceTime");
		} catch (JSONException e) {
			e.printStackTrace();
			IsError = -1;
			ErrorCode = -1;
			ErrorMessage = "网络异常";
		}
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getIsError() {
		return IsError;
	}

	public int getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public String getAdditional() {
		return Additional;
	}

	public String getServiceTime() {
		return ServiceTime;
	}

	public void setIsError(int isError) {
		IsError = isError;
	}

	public void setErrorCode(int errorCode) {
		ErrorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	public void setAdditional(String additional) {
		Additional = additional;
	}

	public void setServiceTime(String serviceTime) {
		ServiceTime = serviceTime;
	}

	@Override
	public String toString() {
		return "HttpResultBean{" +
				"data='" + data + '\'' +
				", IsError=" + IsError +
				", ErrorCode=" + ErrorCode +
				", ErrorMessage='" + ErrorMessage + '\'' +
				", Additional='" + Additional + '\'' +
				", ServiceTime='" + ServiceTime + '\'' +
				'}';
	}

	/**
	 * Only a null data gives a new empty list. Any other text, including the empty string that
	 * optString returns for a missing Data key, is passed to fastjson parseArray as a JSON array
	 * of cla.
	 */
	public <T> List<T> getResultParam(Class<T> cla) {
		if (getData() != null) {
			return com.alibaba.fastjson.JSONObject.parseArray(getData(), cla);
		}
		return new ArrayList<>();
	}
}
