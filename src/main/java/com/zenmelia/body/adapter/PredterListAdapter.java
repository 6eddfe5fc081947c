/*
 * Shows each released parking space as a row with its release time range and its number followed
 * by 号车位; for example, space 12 shows as 12号车位. The reserve and navigation buttons both send their
 * click and the row position to the same listener held by the base adapter. That listener tells
 * the two apart by the view it receives.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.CarPositionVo;

import java.util.ArrayList;

public class PredterListAdapter extends BaseListAdapter<CarPositionVo> {
    public PredterListAdapter(Context context, ArrayList<CarPositionVo> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only for a newly inflated row; a recycled row carries its holder in
        // its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_predeterlist, null);
            viewHolder.tv_carPos = (TextView) convertView
                    .findViewById(R.id.tv_carPos);
            viewHolder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            viewHolder.tv_predeter = (TextView) convertView
                    .findViewById(R.id.tv_predeter);
            viewHolder.tv_navigation = (TextView) convertView
                    .findViewById(R.id.tv_navigation);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_carPos.setText(mList.get(position).getPositionNo() + "号车位");
        viewHolder.tv_time.setText(mList.get(position).getReleaseBeginTime() + "-" + mList.get(position).getReleaseEndTime());
        // Both listeners are set again on every bind, so the captured position follows the item
        // the row now shows.
        viewHolder.tv_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });
        viewHolder.tv_predeter.setOnClickListener(new View.OnClickListener() {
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
        TextView tv_carPos, tv_time, tv_predeter,tv_navigation;

    }
}
