/*
 * Lists parking spaces with each row showing the space number and its area name. A publish icon on
 * each row sends its tap and the row position to the listener held by the base adapter.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.CarPosition;

import java.util.ArrayList;

public class UnPublishAdapter extends BaseListAdapter<CarPosition> {
    public UnPublishAdapter(Context context, ArrayList<CarPosition> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_unpublish, null);
            viewHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.iv_publish = (ImageView) convertView
                    .findViewById(R.id.iv_publish);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_number.setText(mList.get(position).getPositionNo());
        // The build park and its builder info must be non-null, since the area name is read
        // through them.
        viewHolder.tv_area.setText(mList.get(position).getBuildPark().getBuilderInfo().getName());
        // The listener is set on each bind, so the captured position matches the row's current
        // item after recycling.
        viewHolder.iv_publish.setOnClickListener(new View.OnClickListener() {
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
        TextView tv_area, tv_number;
        ImageView iv_publish;
    }


}
