/*
 * Response payload carrying a single telephone number.
 */
package com.zenmelia.body.obj;

/**
 * 客服电话
 */
public class GetTelephoneObj {

	private String telephone;

	public String getTelephone() {
		return telephone;
	}
}
