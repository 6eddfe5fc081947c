/*
 * Binds lend records to booking rows that show a masked phone number, a plate number, the lend
 * time range and a colour bar set by order type. Rows are reused through a ViewHolder tag, and
 * tapping the call area passes the row position to the inherited listener.
 */
package com.zenmelia.body.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.PositionLendDetailsVo;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class BookDetailAdapter extends BaseListAdapter<PositionLendDetailsVo> {
	private String mobile;
	private Context context;

	public BookDetailAdapter(Context context,
			ArrayList<PositionLendDetailsVo> list) {
		super(context, list, -1);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_bookdetail, null);
			viewHolder.tv_call = (TextView) convertView
					.findViewById(R.id.tv_call);
			viewHolder.tv_plateNum = (TextView) convertView
					.findViewById(R.id.tv_plateNum);
			viewHolder.tv_bookTime = (TextView) convertView
					.findViewById(R.id.tv_bookTime);
			viewHolder.tv_backgroud = (TextView) convertView
					.findViewById(R.id.tv_backgroud);
			viewHolder.ll_call = (RelativeLayout) convertView
					.findViewById(R.id.ll_call);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String mobile = mList.get(position).getLendMemberMobile();
		if (!TextUtils.isEmpty(mobile)) {
			// Masking keeps the first three and the last four of eleven characters, so
			// "12345678901" becomes "123****8901"; a non-empty number shorter than 11 characters
			// throws StringIndexOutOfBoundsException.
			String head = mobile.substring(0, 3);
			String tail = mobile.substring(7,11);
			viewHolder.tv_call.setText(head + "****" + tail);
		}
		viewHolder.tv_plateNum.setText(mList.get(position).getCarNo());

		// Every hyphen in both times becomes a dot, so the hyphen placed between them is the only
		// one in the range text; both getters must return non-null.
		String LendBeginTime = mList.get(position).getLendBeginTime().replaceAll("-", ".");
		String LendEndTime = mList.get(position).getLendEndTime().replaceAll("-", ".");
		
		viewHolder.tv_bookTime.setText(LendBeginTime + "-" + LendEndTime);

		// Order type "3" selects colour tff8901 and every other type selects t44963b; a null order
		// type throws NullPointerException.
		if (mList.get(position).getOrderType().equals("3")) {
			viewHolder.tv_backgroud.setBackgroundColor(context.getResources().getColor(R.color.tff8901));
		}else{
			viewHolder.tv_backgroud.setBackgroundColor(context.getResources().getColor(R.color.t44963b));
		}
		
		viewHolder.ll_call.setOnClickListener(new View.OnClickListener() {
			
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
		TextView tv_call;
		TextView tv_plateNum;

		TextView tv_bookTime;

		TextView tv_backgroud;
		RelativeLayout ll_call;
	}
}
