/*
 * Wraps a single PageObj one level deeper in the data; the page stays null until it is set.
 */
package com.zenmelia.body.obj;

import java.io.Serializable;

/**
 * 第一个，发布新闻、公告接口同一个接口，但相比其他的接口多了一层数据。
 * 
 * 
 */
public class InfoObj implements Serializable {

	protected PageObj page;

	public PageObj getPage() {
		return page;
	}

	public void setPage(PageObj page) {
		this.page = page;
	}
}
