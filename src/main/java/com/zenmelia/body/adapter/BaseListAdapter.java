/*
 * Base for list adapters. It holds the inflater, the list that is shared with the page, the click
 * listeners and the image options. Count, item and id all come straight from that list.
 * imageOptions is package-visible so the pager base builds identical options.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 列表适配器基类。list 与页面共用同一个对象，页面改完后调用 notifyDataSetChanged()
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected ArrayList<T> mList;
	/**
	 * Optional; subclasses check it for null before forwarding clicks.
	 */
	protected OnCustomListener listener;
	protected OnCustomListenerMore listeners;
	protected DisplayImageOptions options;

	/**
	 * @param defaultImage
	 *            图片加载中/失败时显示的图片，-1 表示没有
	 */
	public BaseListAdapter(Context context, ArrayList<T> list, int defaultImage) {
		mInflater = LayoutInflater.from(context);
		mList = list;
		options = imageOptions(defaultImage);
	}

	/** 列表与翻页适配器共用：缓存到内存和磁盘，defaultImage 为 -1 时不设默认图 */
	static DisplayImageOptions imageOptions(int defaultImage) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true);
		if (defaultImage != -1) {
			builder.showImageOnLoading(defaultImage)
					.showImageForEmptyUri(defaultImage)
					.showImageOnFail(defaultImage);
		}
		return builder.build();
	}

	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// The page changes the shared list and then calls notifyDataSetChanged, so the count
		// always follows the page's list.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}
}
