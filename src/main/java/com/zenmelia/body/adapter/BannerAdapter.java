/*
 * Pager adapter that shows banner images from paths appended to InterfaceFinals.URL_FILE_HEAD and
 * reports each click to the inherited listener with the real list index.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;

import java.util.ArrayList;

public class BannerAdapter extends BaseVPAdapter<String> {

	public BannerAdapter(ArrayList<String> bannerList, Context ctx) {
		super(bannerList, ctx, -1);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ImageView iv = new ImageView(mContext);
		iv.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Positions run up to getCount, far past the list size, so the modulo maps
					// them back; with 3 images, position 7 gives index 1.
					listener.onCustomerListener(iv, position % mList.size());
				}
			}
		});
		if (!TextUtils.isEmpty(mList.get(position % mList.size()))) {
			ImageLoader.getInstance().displayImage(
					InterfaceFinals.URL_FILE_HEAD
							+ mList.get(position % mList.size()), iv, options);
		} else {
			// An empty or null entry gets a local placeholder drawable instead of a network load.
			iv.setBackgroundResource(R.drawable.mendianinfo);
		}
		
		container.addView(iv);
		return iv;
	}

	/**
	 * With exactly one image the count stays 1, so that image does not repeat when swiped.
	 */
	@Override
	public int getCount() {
		// 多张图片时返回一个大数以实现循环滑动
		return (mList == null || mList.size() == 0) ? 0
				: mList.size() == 1 ? 1 : 10000;
	}
}
