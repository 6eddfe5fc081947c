/*
 * List adapter for the member's cars. Each row shows a plate number and a select icon. The icon's
 * selected state follows the car's isSelect flag, and taps on it are passed to the page's listener
 * with the row position. Rows are recycled through a tag-stored holder.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.MemberCarInfo;

import java.util.ArrayList;

/**
 * 我的车辆：车牌号，iv_select 选中表示常用车辆，点击设为常用
 */
public class CarNumberAdapter extends BaseListAdapter<MemberCarInfo> {

	public CarNumberAdapter(Context context, ArrayList<MemberCarInfo> list) {
		super(context, list, -1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_carnumber, null);
			viewHolder.tv_carNum = (TextView) convertView
					.findViewById(R.id.tv_carNum);
			viewHolder.iv_select = (ImageView) convertView
					.findViewById(R.id.iv_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Example: a car with isSelect "1" shows the icon selected; any other value, including
		// null, shows it unselected.
		viewHolder.tv_carNum.setText(mList.get(position).getCarNo());
		// "1" 为常用车辆
		viewHolder.iv_select.setSelected("1".equals(mList.get(position)
				.getIsSelect()));
		// Reattached on each bind so a recycled row reports its current position; the page
		// performs the change and refreshes the list.
		viewHolder.iv_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tv_carNum;
		ImageView iv_select;
	}
}
