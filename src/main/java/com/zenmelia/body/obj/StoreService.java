/*
 * One group of a store's services, with a type name and its list of service items.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 门店的一类服务（美容/洗车/保养）
 */
public class StoreService implements Serializable {

	private String serviceTypeName;
	private ArrayList<StoreServiceInfo> serviceInfo;

	public String getServiceTypeName() {
		return serviceTypeName;
	}

	public ArrayList<StoreServiceInfo> getServiceInfo() {
		return serviceInfo;
	}
}
