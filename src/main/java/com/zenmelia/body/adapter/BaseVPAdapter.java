/*
 * Base for pager adapters, using the same list, listener and image-option setup as the list base.
 * Each page object is its own View, which is why isViewFromObject compares identity and
 * destroyItem removes the View from the container.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * ViewPager 适配器基类。子类实现 getCount() 和 instantiateItem()（addView 后返回该 View）
 */
public abstract class BaseVPAdapter<T> extends PagerAdapter {

	protected ArrayList<T> mList;
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected OnCustomListener listener;
	protected DisplayImageOptions options;

	/**
	 * @param defaultImage
	 *            图片加载中/失败时显示的图片，-1 表示没有
	 */
	public BaseVPAdapter(ArrayList<T> list, Context ctx, int defaultImage) {
		mList = list;
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		options = BaseListAdapter.imageOptions(defaultImage);
	}

	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Correct only because subclasses return the added View from instantiateItem.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page View that instantiateItem added.
		container.removeView((View) object);
	}
}
