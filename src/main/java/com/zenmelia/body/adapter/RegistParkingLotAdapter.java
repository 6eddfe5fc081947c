/*
 * Lists registered parking spaces with owner name, phone, space number and area, and styles each
 * row by its audit state and whether it may be deleted. getView reuses rows through a tagged
 * ViewHolder, then picks icons and text colours from the item's string flags. Edit and delete taps
 * both go to the listener from the base adapter with the row position, whatever the styling shows,
 * so the styling alone never blocks a tap.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.CarPosition;

import java.util.ArrayList;

public class RegistParkingLotAdapter extends BaseListAdapter<CarPosition> {
    public RegistParkingLotAdapter(Context context, ArrayList<CarPosition> list) {
        super(context, list, -1);
        // Kept to load the drawables and colours for the audit and delete styling.
        this.context = context;
    }

    private Context context;
    /**
     * Reassigned on every getView call, so between calls it refers only to the holder of the last
     * row bound.
     */
    private ViewHolder viewHolder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_registpark, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_edite = (TextView) convertView.findViewById(R.id.tv_edite);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            viewHolder.iv_pen = (ImageView) convertView.findViewById(R.id.iv_pen);
            viewHolder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            viewHolder.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
            viewHolder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_number.setText(mList.get(position).getPositionNo());//车位编号
        viewHolder.tv_name.setText(mList.get(position).getOwnerName());//业主名称
        viewHolder.tv_phone.setText(mList.get(position).getOwnerTelephone());//电话
        // The space's build park and its builder info must both be non-null, since the area name
        // is read through them.
        viewHolder.tv_area.setText(mList.get(position).getBuildPark().getBuilderInfo().getName());//区域
        /*审核状态：
        0待审核、
        1已通过、
        其他未通过*/
        if (mList.get(position).getAuditState().equals("0")) {

            // Audit state 0 gets the checking icon, the pen drawable and grey edit text;
            // getAuditState must be non-null, since equals is called on it.
            viewHolder.iv_status.setImageDrawable(context.getResources().getDrawable(R.drawable.checking));
            viewHolder.iv_pen.setImageDrawable(context.getResources().getDrawable(R.drawable.pen));
            viewHolder.tv_edite.setTextColor(context.getResources().getColor(R.color.t727272));

        } else if (mList.get(position).getAuditState().equals("1")) {

            // Approved spaces get the approve icon, the pen1 drawable and the lighter edit text
            // colour.
            viewHolder.iv_status.setImageDrawable(context.getResources().getDrawable(R.drawable.approve));
            viewHolder.iv_pen.setImageDrawable(context.getResources().getDrawable(R.drawable.pen1));
            viewHolder.tv_edite.setTextColor(context.getResources().getColor(R.color.tdcdcdb));

        } else {
            // Any other state, including an unknown value, gets the nopass icon and the same pen
            // styling as state 0.
            viewHolder.iv_status.setImageResource(R.drawable.nopass);
            viewHolder.iv_pen.setImageDrawable(context.getResources().getDrawable(R.drawable.pen));
            viewHolder.tv_edite.setTextColor(context.getResources().getColor(R.color.t727272));
        }
        //未发布且未预订时可以删除
        if ((mList.get(position).getIsPublish().equals("0")) && (mList.get(position).getIsOrder().equals("0"))) {
            // The deletable look needs both isPublish and isOrder to be 0; isOrder is read only
            // when isPublish is 0.
            viewHolder.iv_del.setImageDrawable(context.getResources().getDrawable(R.drawable.delete1));
            viewHolder.tv_delete.setTextColor(context.getResources().getColor(R.color.t999896));
        } else {
            // A published or ordered space shows the cannotdelete icon and a lighter label, but
            // its tap below is still forwarded.
            viewHolder.iv_del.setImageDrawable(context.getResources().getDrawable(R.drawable.cannotdelete));
            viewHolder.tv_delete.setTextColor(context.getResources().getColor(R.color.tdcdcdb));
        }
        // Both handlers pass the same position, so the listener tells edit from delete by the view
        // it receives.
        viewHolder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });
        viewHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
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
        TextView tv_name, tv_area, tv_number, tv_phone, tv_edite, tv_delete;
        ImageView iv_status, iv_pen, iv_del;
        LinearLayout ll_edit, ll_delete;
    }


}
