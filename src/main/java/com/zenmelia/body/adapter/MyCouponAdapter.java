/*
 * Lists a user's coupons, showing each one's amount with a ¥ sign, its name, its number and its
 * memo text, reusing row views through a holder kept in the row's tag.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.TicketDetails;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyCouponAdapter extends BaseListAdapter<TicketDetails> {

	private DecimalFormat format;

	public MyCouponAdapter(Context context, ArrayList<TicketDetails> orders) {
		super(context, orders, -1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_mycoupon, null);
			viewHolder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			viewHolder.tv_couponName = (TextView) convertView
					.findViewById(R.id.tv_couponName);
			viewHolder.tv_password = (TextView) convertView
					.findViewById(R.id.tv_password);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The 0.## pattern drops trailing zeros and keeps at most two decimals, so "12.50" shows
		// as ¥12.5 and "8.00" as ¥8; getTicketAmount() must parse as a double or parseDouble
		// throws.
		format = new DecimalFormat("0.##");
		viewHolder.tv_money.setText("\u00a5"
				+format.format(Double.parseDouble(mList.get(position).getTicketInfo()
						.getTicketAmount())));
		viewHolder.tv_couponName.setText(mList.get(position).getTicketInfo()
				.getTicketName());
		viewHolder.tv_password.setText(mList.get(position)
				.getTicketNumber());
		viewHolder.tv_content.setText(mList.get(position)
				.getTicketInfo().getTicketMemo());
		return convertView;

	}

	private class ViewHolder {
		TextView tv_money, tv_couponName, tv_password, tv_content;
	}
}
