/*
 * Binds a list of Finance records to account rows, each showing a transaction label, a time and an
 * amount. getView reuses rows through a ViewHolder stored as the view tag, turns the record's
 * task-info code into a label with name, and picks one of two amount views by the amount's sign.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.Finance;

import java.util.ArrayList;

/**
 * 账户信息
 * 
 */
public class AccountInformationAdapter extends BaseListAdapter<Finance> {

	public AccountInformationAdapter(Context context, ArrayList<Finance> list) {
		super(context, list, -1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.account_item, null);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.tv_get = (TextView) convertView.findViewById(R.id.tv_get);
			viewHolder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(name(mList.get(position).getTaskInfo()));
		
		// The raw amount string is parsed only to decide the sign, and the shown text comes from
		// getMoneyAddStr. A positive amount goes to tv_add and a zero or negative one to tv_get; a
		// null or non-numeric string throws NumberFormatException.
		if (Double.parseDouble(mList.get(position).getMoneyAdd()) > 0) {
			viewHolder.tv_get.setVisibility(View.GONE);
			viewHolder.tv_add.setVisibility(View.VISIBLE);
			viewHolder.tv_add.setText(mList.get(position).getMoneyAddStr());
		} else {
			viewHolder.tv_get.setVisibility(View.VISIBLE);
			viewHolder.tv_add.setVisibility(View.GONE);
			viewHolder.tv_get.setText(mList.get(position).getMoneyAddStr());
		}
		viewHolder.tv_date.setText(mList.get(position).getCreateTime());
		return convertView;
	}

	/**
	 * Maps the codes "1" through "11" to fixed labels by exact string match; any other code,
	 * including null, returns null.
	 */
	private String name(String type) {
		if ("1".equals(type)) {
			return "充值";
		} else if ("2".equals(type)) {
			return "停车";
		} else if ("3".equals(type)) {
			return "奖励";
		} else if ("4".equals(type)) {
			return "出租";
		} else if ("5".equals(type)) {
			return "提现";
		} else if ("6".equals(type)) {
			return "退订";
		} else if ("7".equals(type)) {
			return "结算";
		} else if ("8".equals(type)) {
			return "续费";
		} else if ("9".equals(type)) {
			return "取消订单";
		} else if ("10".equals(type)) {
			return "代金券购买";
		} else if ("11".equals(type)) {
			return "支付超时返还";
		}
		return null;
	}

	private class ViewHolder {
		TextView tv_name;
		TextView tv_date;
		TextView tv_get;
		TextView tv_add;
	}
}
