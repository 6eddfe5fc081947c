/*
 * Wrapper for every response, holding a status code, a message, a payload typed by T, and a
 * request code set on the client.
 */
package com.zenmelia.body.obj;

/**
 * 接口返回的数据：code 为 1 表示成功
 */
public class BaseModel<T> {

	/**
	 * Filled from the response JSON; this class has no setter for it.
	 */
	private int code;
	private String message;
	private T object;
	// 请求编号，客户端自己设置，用来区分是哪个接口的返回
	private int infCode;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getObject() {
		return object;
	}

	public int getInfCode() {
		return infCode;
	}

	/**
	 * Set on the client after parsing, so one onSuccess can switch on which request answered.
	 */
	public void setInfCode(int infCode) {
		this.infCode = infCode;
	}
}
