/*
 * Serializable city entry holding a name and the list of its districts.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市及其下属区县
 */
public class CitysObj implements Serializable {

	private String name;
	private ArrayList<String> subList;// 区县

	public String getName() {
		return name;
	}

	public ArrayList<String> getSubList() {
		return subList;
	}
}
