/*
 * Grid of plate prefixes that reuses the one-string row binding with the province cell layout and
 * its text view.
 */
package com.zenmelia.body.adapter;

import android.content.Context;

import com.zenmelia.body.R;

import java.util.ArrayList;

/**
 * 选择车牌：省份简称或字母，每格一个（点击由页面的 OnItemClickListener 处理）
 */
public class SelectProvinceAdapter extends MyInformationAdapter {

	public SelectProvinceAdapter(Context context, ArrayList<String> list) {
		super(context, list, R.layout.item_province, R.id.tv_province);
	}
}
