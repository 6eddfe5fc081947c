/*
 * Binds TicketInfo vouchers to rows showing face amount, name, sold count and sale price, with a
 * buy button on each row. Amounts arrive as strings and are parsed to double before formatting,
 * and the buy button passes the row position to the inherited listener.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.TicketInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 代金券adapter
 * 
 */
public class CouponAdapter extends BaseListAdapter<TicketInfo> {

	/**
	 * Recreated on every getView call, so it carries nothing from one row to the next.
	 */
	private DecimalFormat format;

	public CouponAdapter(Context context, ArrayList<TicketInfo> list) {
		super(context, list, -1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_coupon, null);
			viewHolder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			viewHolder.tv_couponName = (TextView) convertView
					.findViewById(R.id.tv_couponName);
			viewHolder.tv_hasSell = (TextView) convertView
					.findViewById(R.id.tv_hasSell);
			viewHolder.tv_buymoney = (TextView) convertView
					.findViewById(R.id.tv_buymoney);
			viewHolder.tv_buyAtonce = (TextView) convertView
					.findViewById(R.id.tv_buyAtonce);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Pattern "0.##" prints whole numbers without decimals and keeps up to two decimals, so
		// 49.5 gives "49.5".
		format = new DecimalFormat("0.##");

		// The face amount gets the yuan sign in front and the sale price gets 元 after it; a null
		// or non-numeric amount string throws NumberFormatException.
		viewHolder.tv_money.setText("¥"
				+ format.format(Double.parseDouble(mList.get(position)
						.getTicketAmount())));
		viewHolder.tv_couponName.setText(mList.get(position).getTicketName());
		// The sold count string is shown as given, without parsing.
		viewHolder.tv_hasSell
				.setText(mList.get(position).getTicketSaleNums());
		viewHolder.tv_buymoney.setText(format.format(Double
				.parseDouble(mList.get(position).getTicketSale()))
				+ "元");
		// A new click listener is set on each bind, so a recycled row reports its current position
		// rather than the one it was created for.
		viewHolder.tv_buyAtonce.setOnClickListener(new View.OnClickListener() {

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
		TextView tv_money;
		TextView tv_couponName;
		TextView tv_hasSell;
		TextView tv_buymoney;
		TextView tv_buyAtonce;
	}
}
