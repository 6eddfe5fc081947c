/*
 * Simple mutable record of an int id and a name, with a getter and a setter for each.
 */
package com.zenmelia.body.obj;

/**
 * 本地数据库里保存的用户（表 User，主键 id）
 */
public class User {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
