/*
 * Feeds an expandable list of cities, each of which expands to its parking lots showing name,
 * image size in KB, address and a download-state icon. Every call reads the shared group list by
 * position, so that list is the caller's own object and a later change to it is what the adapter
 * reports.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.body.R;
import com.zenmelia.body.obj.CarBuildParkObj;

import java.util.List;

/**
 * Two-level list. Groups are CarBuildParkObj entries, and their children are the BuildParkObj
 * items from getBuildPark(). The list passed in is used directly and never copied; groups whose set
 * flag is 1 are removed from it here.
 */
public class ExitExpandableListViewAdapter extends BaseExpandableListAdapter {
	private List<CarBuildParkObj> group;
	private LayoutInflater inflater;
	private Context context;
	private int expandIndex = -1;
	private int collapsIndex = -1;
	protected OnCustomListenerMore listeners;

	public ExitExpandableListViewAdapter(Context context,
			List<CarBuildParkObj> group) {
		this.group = group;
		// The loop walks from the end so that a removal only shifts entries already checked; with
		// set flags [1,1,0] it removes index 1 then index 0, while a forward loop would skip the
		// entry after each removal.
		for (int i = group.size() - 1; i >= 0; i--) {
			if (1 == group.get(i).getSet()) {
				group.remove(i);
			}
		}
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's getBuildPark list, which must be non-null.
		return group.get(groupPosition).getBuildPark().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The group object handed back is the city name string, not the CarBuildParkObj.
		return group.get(groupPosition).getCityName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return group.get(groupPosition).getBuildPark().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (null == convertView) {
			// Group rows keep their name view in a GroupHolder set as the view tag, so recycled
			// rows skip the lookup.
			convertView = inflater.inflate(R.layout.item_downloadhave, null);
			holder = new GroupHolder();
			holder.groupView = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		holder.groupView.setText(group.get(groupPosition).getCityName());

		return convertView;
	}

	public class GroupHolder {
		TextView groupView;
		ImageView iv_select;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_parkhave, null);
			holder = new ChildHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_bookdownover = (TextView) convertView
					.findViewById(R.id.tv_bookdownover);
			holder.iv_bookdown = (ImageView) convertView.findViewById(R.id.iv_bookdown);
			holder.iv_bookdowning = (ImageView) convertView.findViewById(R.id.iv_bookdowning);
			holder.iv_down = (ImageView) convertView.findViewById(R.id.iv_down);

			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		// 已下载、下载中、未下载分别显示不同图标
		if(1 == group.get(groupPosition).getBuildPark().get(childPosition).getExist()){
			holder.iv_bookdown.setVisibility(View.GONE);
			holder.iv_bookdowning.setVisibility(View.GONE);
			holder.iv_down.setVisibility(View.VISIBLE);
			holder.tv_bookdownover.setVisibility(View.GONE);
		}else if(1 == group.get(groupPosition).getBuildPark().get(childPosition).getItem()){
			holder.iv_bookdown.setVisibility(View.GONE);
			holder.iv_bookdowning.setVisibility(View.VISIBLE);
			holder.iv_down.setVisibility(View.GONE);
			holder.tv_bookdownover.setVisibility(View.GONE);
		}else{
		holder.iv_bookdown.setVisibility(View.VISIBLE);
		holder.iv_bookdowning.setVisibility(View.GONE);
		holder.iv_down.setVisibility(View.GONE);
		holder.tv_bookdownover.setVisibility(View.GONE);}
		holder.tv_name.setText(group.get(groupPosition).getBuildPark().get(childPosition).getParkName());
		// The size is shown as whatever getParkInImageSize returns, with "KB" appended.
		holder.tv_size.setText(group.get(groupPosition).getBuildPark().get(childPosition).getParkInImageSize()+"KB");
		holder.tv_address.setText(group.get(groupPosition).getBuildPark().get(childPosition).getBuilderAddress());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows be clicked and selected.
		return true;
	}

	public class ChildHolder {
		TextView tv_name;
		TextView tv_size;
		TextView tv_address;
		TextView tv_bookdownover;
		ImageView iv_bookdown;
		ImageView iv_bookdowning;
		ImageView iv_down;
	}
}
