/*
 * Lists published parking positions, showing each position number, the building name, the release
 * time range and action icons. The booking flag from getIsOrder(), "1" or "0", chooses between the
 * lighter and darker edit and cancel icons and whether the booking mark shows. Clicks on the
 * cancel, edit and detail icons all go to the base class listener with the row position, so the
 * receiver tells them apart by the clicked view.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.CarPosition;
import com.zenmelia.log.Log;

import java.util.ArrayList;

public class HasPublishAdapter extends BaseListAdapter<CarPosition> {
	private Context context;

	/**
	 * Scratch fields shared across getView calls; the range strings are reset for each row before
	 * use.
	 */
	private String time = "";
	private String strBegin, strEnd;

	public HasPublishAdapter(Context context, ArrayList<CarPosition> orders) {
		super(context, orders, -1);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_haspublish, null);
			viewHolder.tv_area = (TextView) convertView
					.findViewById(R.id.tv_area);
			viewHolder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			viewHolder.tv_rentalTime = (TextView) convertView
					.findViewById(R.id.tv_rentalTime);
			viewHolder.iv_bookdetail = (ImageView) convertView
					.findViewById(R.id.iv_bookdetail);
			viewHolder.iv_book = (ImageView) convertView
					.findViewById(R.id.iv_book);
			viewHolder.iv_edit = (ImageView) convertView
					.findViewById(R.id.iv_edit);
			viewHolder.iv_cancelpublish = (ImageView) convertView
					.findViewById(R.id.iv_cancelpublish);
			viewHolder.ll_edit = (LinearLayout) convertView
					.findViewById(R.id.ll_edit);
			viewHolder.ll_delete = (LinearLayout) convertView
					.findViewById(R.id.ll_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_number.setText(mList.get(position).getPositionNo());
		// The building name is reached through getBuildPark().getBuilderInfo(), so both must be
		// non-null for every row.
		viewHolder.tv_area.setText(mList.get(position).getBuildPark()
				.getBuilderInfo().getName());

		// an empty time shows empty, not the time of the row bound before
		strBegin = "";
		strEnd = "";
		if (!TextUtils.isEmpty(mList.get(position).getReleaseBeginTime())) {
			time = mList.get(position).getReleaseBeginTime();
			// Each dash becomes a dot, so "a-b" shows as "a.b"; the two ends are then joined with
			// a single dash.
			strBegin = time.replace("-", ".");
		}
		if (!TextUtils.isEmpty(mList.get(position).getReleaseEndTime())) {
			time = mList.get(position).getReleaseEndTime();
			strEnd = time.replace("-", ".");
		}

		// With both times empty the text is just "-".
		viewHolder.tv_rentalTime.setText(strBegin + "-" + strEnd);
        Log.i("===================="+mList.get(position).getIsOrder());
		// Only "1" and "0" change the icons; any other value leaves them as the recycled row last
		// had them. getIsOrder() must be non-null or equals throws.
		if (mList.get(position).getIsOrder().equals("1")) {
			viewHolder.iv_book.setVisibility(View.VISIBLE);
			viewHolder.iv_edit.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.shallowpen));
			viewHolder.iv_cancelpublish.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.shallowcanclepublish));
		} else if (mList.get(position).getIsOrder().equals("0")) {
			viewHolder.iv_book.setVisibility(View.GONE);
			viewHolder.iv_edit.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.deeppen));
			viewHolder.iv_cancelpublish.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.cancelpublish));
		}

		// Listeners are set on every bind so the captured position matches the row this recycled
		// view now shows.
		viewHolder.iv_cancelpublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});

		viewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});

		viewHolder.iv_bookdetail.setOnClickListener(new View.OnClickListener() {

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

		TextView tv_area, tv_number, tv_rentalTime;

		ImageView iv_book, iv_edit, iv_cancelpublish, iv_bookdetail;

		LinearLayout ll_edit, ll_delete;
	}

}
