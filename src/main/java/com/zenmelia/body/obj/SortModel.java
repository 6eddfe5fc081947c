/*
 * Sortable item keyed by its first letter.
 */
package com.zenmelia.body.obj;

/**
 * 按拼音排序的数据
 */
public class SortModel {

	private String sortLetters;// 首字母

	public String getSortLetters() {
		return sortLetters;
	}
}
