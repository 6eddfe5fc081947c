package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.body.R;

import java.util.ArrayList;

/**
 * 选择车牌：省份简称或字母，每格一个（点击由页面的 OnItemClickListener 处理）
 */
public class SelectProvinceAdapter extends BaseListAdapter<String> {

	public SelectProvinceAdapter(Context context, ArrayList<String> list) {
		super(context, list, -1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_province, null);
			viewHolder.tv_province = (TextView) convertView
					.findViewById(R.id.tv_province);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_province.setText(mList.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_province;
	}
}
