/*
 * Binds each booking order to a row showing its order number, pay time, plate, area, space, booked
 * period, a status label and one action button. getView reuses a recycled row through the
 * ViewHolder kept in its tag. It then runs separate checks on order type and parking flag, and a
 * later match overwrites what an earlier one set. The button sends its click and the row position
 * to the listener held by the base adapter.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.PositionLendDetailsVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PredetermineAdapter extends BaseListAdapter<PositionLendDetailsVo> {

	public PredetermineAdapter(Context context, ArrayList<PositionLendDetailsVo> list) {
		super(context, list, -1);
	}

	/**
	 * Set on every getView call and read only within that call.
	 */
	private String payDate;
	private long secondsSinceCreate;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views looked up once; a recycled row gets them back from
		// its tag, so every view below must be set again for each position.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_predetermine, null);
			viewHolder.tv_orderNum = (TextView) convertView.findViewById(R.id.tv_orderNum);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tv_plateNum = (TextView) convertView.findViewById(R.id.tv_plateNum);
			viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			viewHolder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
			viewHolder.tv_platepos = (TextView) convertView.findViewById(R.id.tv_platepos);
			viewHolder.tv_date1 = (TextView) convertView.findViewById(R.id.tv_date1);
			viewHolder.tv_btnStatus = (TextView) convertView.findViewById(R.id.tv_btnStatus);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_orderNum.setText(mList.get(position).getOrderNum());// 订单号
		/* 支付时间 */
		String payTime = mList.get(position).getPayTime();
		if (!TextUtils.isEmpty(payTime)) {
			// Every hyphen becomes a slash; an empty or null pay time shows as blank text.
			payDate = payTime.replace("-", "/");
		} else {
			payDate = "";
		}
		viewHolder.tv_date.setText(payDate);// 支付时间
		viewHolder.tv_plateNum.setText(mList.get(position).getCarNo());// 车牌号

		/* 区域名称 */
		viewHolder.tv_place.setText(mList.get(position).getBuilderName());
		/* 车位号 */
		viewHolder.tv_platepos.setText(mList.get(position).getPositionName());
		// 格式化预定时间
		String lendbeginTime = mList.get(position).getLendBeginTime().replaceAll("-", ".");
		String lendendTime = mList.get(position).getLendEndTime().replaceAll("-", ".");
		// Hyphens in both times were already turned into dots, so the joining hyphen is the only
		// one left; for example 08-00 and 18-00 show as 08.00-18.00. Both times must be non-null,
		// since replaceAll is called on them.
		viewHolder.tv_date1.setText(lendbeginTime + "-" + lendendTime);

		// A recycled row shows no status and no button for an order that no branch below covers.
		viewHolder.tv_status.setText("");
		viewHolder.tv_btnStatus.setVisibility(View.INVISIBLE);
		// An off-site order of type 2 always shows the button: canCancelOrder 1 labels it 退订 and
		// every other value labels it 确认离场. getOrderType and getIsParking must be non-null, since
		// equals is called on them.
		if (mList.get(position).getOrderType().equals("2") && mList.get(position).getIsParking().equals("0")) {
			if (mList.get(position).getCanCancelOrder().equals("1")) {// 退订
				viewHolder.tv_btnStatus.setVisibility(View.VISIBLE);
				viewHolder.tv_status.setText("场外");
				viewHolder.tv_btnStatus.setText("退订");
			} else if (mList.get(position).getCanCancelOrder().equals("2")) {// 确认离场
				viewHolder.tv_btnStatus.setVisibility(View.VISIBLE);
				viewHolder.tv_status.setText("场外");
				viewHolder.tv_btnStatus.setText("确认离场");
			} else {// 确认离场
				viewHolder.tv_btnStatus.setVisibility(View.VISIBLE);
				viewHolder.tv_status.setText("场外");
				viewHolder.tv_btnStatus.setText("确认离场");
			}
		}
		// An on-site order overrides the branch above: type 6 shows 已超时 with a 续费 button, and any
		// other type shows 场内 and hides the button.
		if (mList.get(position).getIsParking().equals("1")) {
			if(mList.get(position).getOrderType().equals("6")){
				viewHolder.tv_btnStatus.setVisibility(View.VISIBLE);

				viewHolder.tv_btnStatus.setText("续费");
				viewHolder.tv_status.setText("已超时");
			}else{
				viewHolder.tv_status.setText("场内");
				viewHolder.tv_btnStatus.setVisibility(View.INVISIBLE);
			}
		}
		String createTime = mList.get(position).getCreateTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate;
		Date createDate;
		Date parsedCurDate;
		// The current time is formatted and parsed back so both sides drop milliseconds. An order
		// created 90 seconds ago gives 90. If createTime does not parse, secondsSinceCreate keeps the
		// value it held before.
		try {
			curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String curStr = formatter.format(curDate);
			createDate = formatter.parse(createTime);
			parsedCurDate = formatter.parse(curStr);
			// 下单至今的秒数
			secondsSinceCreate = (parsedCurDate.getTime() - createDate.getTime()) / 1000L;
		} catch (Exception e) {
		}
		// Types 1, 3, 4 and 5 are checked last, so they replace whatever the parking checks set;
		// for example, type 3 with isParking 1 first gets 场内, then ends as 已完成 with a visible 删除
		// button.
		if (mList.get(position).getOrderType().equals("1")) {
			
				viewHolder.tv_btnStatus.setVisibility(View.VISIBLE);
				viewHolder.tv_status.setText("待支付");
				viewHolder.tv_btnStatus.setText("支付");
		}
		if (mList.get(position).getOrderType().equals("3")) {
			viewHolder.tv_btnStatus.setVisibility(View.VISIBLE);
			viewHolder.tv_status.setText("已完成");
			viewHolder.tv_btnStatus.setText("删除");
		}
		if (mList.get(position).getOrderType().equals("4")) {
			viewHolder.tv_btnStatus.setVisibility(View.VISIBLE);
			viewHolder.tv_status.setText("已取消");
			viewHolder.tv_btnStatus.setText("删除");

		}
		if (mList.get(position).getOrderType().equals("5")) {
			viewHolder.tv_btnStatus.setVisibility(View.VISIBLE);
			viewHolder.tv_status.setText("已退款");
			viewHolder.tv_btnStatus.setText("删除");
		}

		// A new listener is set on each bind, so the captured position matches the order now in
		// the row and not the one a recycled view showed before.
		viewHolder.tv_btnStatus.setOnClickListener(new View.OnClickListener() {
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
		TextView tv_orderNum, tv_date, tv_plateNum, tv_status, tv_place, tv_platepos;
		TextView tv_date1, tv_btnStatus;
	}

}
