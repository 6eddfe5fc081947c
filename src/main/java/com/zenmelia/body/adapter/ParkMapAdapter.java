/*
 * List adapter for park maps within one city. Each row shows the name, size and address, and one
 * of three status views chosen from the exist and item flags. Taps on the download icon go to the
 * page's listener with the row position.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.BuildParkObj;

import java.util.ArrayList;

/**
 * 一个城市下的停车场地图列表（MapParkAdapter 每组里的子列表），点击 iv_bookdown 下载
 */
public class ParkMapAdapter extends BaseListAdapter<BuildParkObj> {

	public ParkMapAdapter(Context context, ArrayList<BuildParkObj> list) {
		super(context, list, -1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_park, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			viewHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			viewHolder.tv_bookdownover = (TextView) convertView
					.findViewById(R.id.tv_bookdownover);
			viewHolder.iv_bookdown = (ImageView) convertView
					.findViewById(R.id.iv_bookdown);
			viewHolder.iv_bookdowning = (ImageView) convertView
					.findViewById(R.id.iv_bookdowning);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BuildParkObj obj = mList.get(position);
		// exist 1 = 已下载，item 1 = 下载中
		if (1 == obj.getExist()) {
			// exist is checked first, so a row with both flags set to 1 shows as downloaded, not
			// downloading.
			viewHolder.iv_bookdown.setVisibility(View.GONE);
			viewHolder.iv_bookdowning.setVisibility(View.GONE);
			viewHolder.tv_bookdownover.setVisibility(View.VISIBLE);
		} else if (1 == obj.getItem()) {
			viewHolder.iv_bookdown.setVisibility(View.GONE);
			viewHolder.iv_bookdowning.setVisibility(View.VISIBLE);
			viewHolder.tv_bookdownover.setVisibility(View.GONE);
		} else {
			// Neither flag is 1, for example exist 0 and item 0, so only the download icon shows.
			viewHolder.iv_bookdown.setVisibility(View.VISIBLE);
			viewHolder.iv_bookdowning.setVisibility(View.GONE);
			viewHolder.tv_bookdownover.setVisibility(View.GONE);
		}
		viewHolder.tv_name.setText(obj.getParkName());
		// The raw value gets a KB suffix; for example, 512 becomes "512KB".
		viewHolder.tv_size.setText(obj.getParkInImageSize() + "KB");
		viewHolder.tv_address.setText(obj.getBuilderAddress());
		// Only this icon listens for taps; it is GONE for downloaded and in-progress rows, so
		// those rows cannot start a download again.
		viewHolder.iv_bookdown.setOnClickListener(new View.OnClickListener() {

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
		TextView tv_name, tv_address, tv_size, tv_bookdownover;
		ImageView iv_bookdown, iv_bookdowning;
	}
}
