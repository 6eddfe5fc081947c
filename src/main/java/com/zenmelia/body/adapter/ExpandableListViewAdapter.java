/*
 * Adapts a list of CarBuildParkObj entries to an expandable list: each entry is a group shown by
 * its city name, and the entries in its getBuildPark() list are that group's children. Group rows
 * keep their views in a holder stored in the row's tag, and mark the iv_select image selected
 * while the group is expanded. Child rows show a park's name, image size in KB and address, and
 * pick one of three download indicators from the park's exist and item flags. The list is read on
 * every call, not copied.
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

public class ExpandableListViewAdapter extends
		BaseExpandableListAdapter {
	/**
	 * Backing data: a group position indexes this list, and a child position indexes that group's
	 * getBuildPark() list.
	 */
	private List<CarBuildParkObj> group;
	private Context context;
	private LayoutInflater inflater;

	protected OnCustomListenerMore listeners;

	public ExpandableListViewAdapter(Context context, List<CarBuildParkObj> group) {
		this.group = group;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public int getGroupCount() {
		return group.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Each entry's getBuildPark() must be non-null, or counting its children throws.
		return group.get(groupPosition).getBuildPark().size();
	}

	/**
	 * Returns the city name string rather than the CarBuildParkObj, so callers of getGroup get
	 * text.
	 */
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition).getCityName();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return group.get(groupPosition).getBuildPark().get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are bare positions, so children in different groups share ids; hasStableIds returning
	 * false means the list does not rely on them across data changes.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		// A row is inflated only when no recycled view is offered; the holder in the tag spares
		// repeated findViewById calls on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_download, null);
			holder = new GroupHolder();
			holder.groupView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_select = (ImageView) convertView
					.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.groupView.setText(group.get(groupPosition)
				.getCityName());
		// Both states are set explicitly because a recycled row may still carry the selection of
		// the group it showed before.
		if (!isExpanded) {
			holder.iv_select.setSelected(false);
		} else {
			holder.iv_select.setSelected(true);
		}
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_park, null);
			holder = new ChildHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_bookdownover = (TextView) convertView
					.findViewById(R.id.tv_bookdownover);
			holder.iv_bookdown = (ImageView) convertView
					.findViewById(R.id.iv_bookdown);
			holder.iv_bookdowning = (ImageView) convertView
					.findViewById(R.id.iv_bookdowning);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// Three-way state: exist == 1 shows only the done text; otherwise item == 1 shows only the
		// in-progress icon, and any other item value shows only the download icon. Each branch
		// sets all three views so a recycled row keeps no stale visibility.
		if (1 == group.get(groupPosition)
				.getBuildPark().get(childPosition).getExist()) {
			holder.iv_bookdown.setVisibility(View.GONE);
			holder.iv_bookdowning.setVisibility(View.GONE);
			holder.tv_bookdownover.setVisibility(View.VISIBLE);

		} else {
			if (1 == group
					.get(groupPosition).getBuildPark().get(childPosition)
					.getItem()) {
				holder.iv_bookdown.setVisibility(View.GONE);
				holder.iv_bookdowning.setVisibility(View.VISIBLE);
				holder.tv_bookdownover.setVisibility(View.GONE);
			} else {
				holder.iv_bookdown.setVisibility(View.VISIBLE);
				holder.iv_bookdowning.setVisibility(View.GONE);
				holder.tv_bookdownover.setVisibility(View.GONE);
			}
		}

		holder.tv_name.setText(group
				.get(groupPosition).getBuildPark().get(childPosition)
				.getParkName());
		// The size is shown as returned with KB appended, so 512 becomes "512KB".
		holder.tv_size.setText(group
				.get(groupPosition).getBuildPark().get(childPosition)
				.getParkInImageSize()
				+ "KB");
		holder.tv_address.setText(group
				.get(groupPosition).getBuildPark().get(childPosition)
				.getBuilderAddress());
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holders cache the views of one inflated row and live in that row's tag.
	 */
	public class GroupHolder {
		TextView groupView;
		ImageView iv_select;
	}

	public class ChildHolder {
		TextView tv_name, tv_address, tv_size, tv_bookdownover;
		ImageView iv_bookdown, iv_bookdowning;
	}

	private int expandIndex = -1;
	private int collapsIndex = -1;

	public void style(int is) {
		switch (is) {
		default:
			break;
		}

	}

}
