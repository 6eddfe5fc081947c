/*
 * List adapter for the followed communities. Each row shows a name and address, and taps on the
 * delete view are passed to the page's listener with the row position. Views are recycled through
 * a tag-stored holder.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.BuilderInfoVo;

import java.util.ArrayList;

/**
 * 我关注的小区：名称、地址、取消关注（tv_del）
 */
public class AttionParkAdapter extends BaseListAdapter<BuilderInfoVo> {

	public AttionParkAdapter(Context context, ArrayList<BuilderInfoVo> list) {
		// -1 means no placeholder image.
		super(context, list, -1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_attion, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			viewHolder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(mList.get(position).getName());
		viewHolder.tv_address.setText(mList.get(position).getAddress());
		// The listener is set again on every bind, because a recycled row would otherwise report
		// the position it was first built for.
		viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The page gets the tapped view and the row index and decides what to remove.
					listener.onCustomerListener(v, position);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name, tv_address, tv_del;
	}
}
