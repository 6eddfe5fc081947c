/*
 * Shows each parking space as a one-line row holding only its space number, reusing recycled rows
 * through a ViewHolder stored in the view tag.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.CarPosition;

import java.util.ArrayList;

public class SelectParkingLotAdapter extends BaseListAdapter<CarPosition> {
    public SelectParkingLotAdapter(Context context, ArrayList<CarPosition> list) {
        super(context, list, -1);
    }

    /**
     * Reassigned on every getView call, so it only ever refers to the holder of the row bound most
     * recently.
     */
    private ViewHolder viewHolder = null;
    public int isSelect = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only a new row is inflated and has its view looked up; a recycled one returns its holder
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_parkinglot, null);
            viewHolder.tv_pos = (TextView) convertView.findViewById(R.id.tv_pos);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_pos.setText(mList.get(position).getPositionNo());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_pos;
    }


}
