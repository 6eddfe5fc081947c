/*
 * Builds ViewPager pages for BuilderInfoVo entries, each page showing a running number, building
 * name, bookable count and distance, with book, detail, navigation and register buttons. getCount
 * inflates the page count for two or more entries and instantiateItem wraps the page index with
 * modulo, so the pages cycle through the list. All four buttons report to the same listener with
 * the clicked view and the raw page position, so the receiver tells them apart by view.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.BuilderInfoVo;

import java.util.ArrayList;

public class MapVPAdapter extends BaseVPAdapter<BuilderInfoVo> {

	public MapVPAdapter(ArrayList<BuilderInfoVo> data, Context ctx,
			int defaultId) {
		super(data, ctx, -1);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = mInflater.inflate(R.layout.map_item, null);
		final TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
		final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		final TextView tv_book = (TextView) view.findViewById(R.id.tv_book);
		TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
		// With 4 entries, page 9 wraps to item 1 and is numbered "2.".
		tv_number.setText(position % mList.size() + 1 + ".");
		tv_name.setText(mList.get(position % mList.size()).getName());
		tv_book.setText(mList.get(position % mList.size()).getCanOrderNum());
		tv_distance
				.setText(mList.get(position % mList.size()).getDistanceKm()
						+ "m");

		final TextView tv_mapbook = (TextView) view.findViewById(R.id.tv_mapbook);
		// Each button passes the raw page index, not the wrapped list index; receivers reduce it
		// modulo the list size to find the entry.
		tv_mapbook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}

			}
		});
		
		
		final TextView tv_cardetail = (TextView) view
				.findViewById(R.id.tv_cardetail);
		tv_cardetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			 if (listener != null) {
			 listener.onCustomerListener(v, position);
			 }

			}
		});
		final TextView tv_daohang = (TextView) view
				.findViewById(R.id.tv_daohang);
		tv_daohang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}

			}
		});
		
		

		final TextView tv_regist = (TextView) view
				.findViewById(R.id.tv_regist);
		tv_regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});

		container.addView(view);
		return view;
	}

	// a large count lets the pager scroll endlessly through the items
	@Override
	public int getCount() {
		// Two or more entries get 10000 pages; with 2 entries, page 9999 shows item 1. One entry
		// gets a single page and an empty or null list none.
		if (mList == null || mList.size() == 0) {
			return 0;
		} else if (mList.size() == 1) {
			return 1;
		} else {
			return 10000;
		}
	}

	private class ViewHolder {
		TextView tv_letter;
		TextView tv_name;
		ImageView iv_head;
	}

}
