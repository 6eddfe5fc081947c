/*
 * Adapter for rows that are one string each. The layout and text view id come from the
 * constructor, so subclasses reuse the same binding with another row layout. The default
 * constructor uses the message-list layout.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.body.R;

import java.util.ArrayList;

/**
 * 我的消息：每行一条消息文字（SelectProvinceAdapter 用同样的行，只换布局）
 */
public class MyInformationAdapter extends BaseListAdapter<String> {

	/**
	 * Fixed at construction and used for every row.
	 */
	private final int layout, textId;

	public MyInformationAdapter(Context context, ArrayList<String> list) {
		this(context, list, R.layout.item_information, R.id.tv_content);
	}

	/** 每行一个布局，布局里 textId 的 TextView 显示这一行的文字 */
	protected MyInformationAdapter(Context context, ArrayList<String> list, int layout, int textId) {
		super(context, list, -1);
		this.layout = layout;
		this.textId = textId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView == null) {
			convertView = mInflater.inflate(layout, null);
			text = (TextView) convertView.findViewById(textId);
			// The tag holds the TextView itself, since it is the only view that needs binding.
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		text.setText(mList.get(position));
		return convertView;
	}
}
