/*
 * A single store service: its name and a description.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

/**
 * 门店的一项服务
 */
public class StoreServiceInfo implements Serializable {

	private String serviceName;
	private String serviceDescription;

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceDescription() {
		return serviceDescription;
	}
}
