package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.body.R;

import java.util.ArrayList;

/**
 * 我的消息：每行一条消息文字
 */
public class MyInformationAdapter extends BaseListAdapter<String> {

	public MyInformationAdapter(Context context, ArrayList<String> list) {
		super(context, list, -1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_information, null);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_content.setText(mList.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_content;
	}
}
