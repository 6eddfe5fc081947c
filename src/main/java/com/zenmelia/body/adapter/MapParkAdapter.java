/*
 * Lists CarBuildParkObj entries by city name, each row holding a nested MyListViewZ of that city's
 * parks driven by a ParkMapAdapter. A click reported by the inner adapter as (view, id) is
 * forwarded to the listeners field as (view, id, position), adding the outer row position so the
 * receiver knows both the park and the city.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.CarBuildParkObj;
import com.zenmelia.body.widget.MyListViewZ;

import java.util.ArrayList;

public class MapParkAdapter extends BaseListAdapter<CarBuildParkObj> {

	private Context context;

	public MapParkAdapter(Context context, ArrayList<CarBuildParkObj> data) {
		super(context, data, -1);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_download, null);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.lv_itemlv = (MyListViewZ) convertView
					.findViewById(R.id.lv_itemlv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(mList.get(position).getCityName());
		// A new inner adapter is built on every bind because a recycled row may have shown another
		// city; it replaces whatever the holder had.
		viewHolder.adapter = new ParkMapAdapter(context,
				mList.get(position).getBuildPark());
		viewHolder.lv_itemlv.setAdapter(viewHolder.adapter);
		viewHolder.adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View view, int id) {
				if (listeners != null) {
					listeners.onCustomerListenerMore(view, id, position);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name;
		private ParkMapAdapter adapter;
		private MyListViewZ lv_itemlv;
	}

}
