/*
 * Supplies three full-screen introduction images to a ViewPager, creating an ImageView when the
 * pager asks for a page and removing it when the pager discards it. Only the final page takes a
 * click, which calls the listener set through setOnEnterListener with a null view and that page's
 * position.
 */
package com.zenmelia.body.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenmelia.body.R;

public class VPagerFirstInAdapter extends PagerAdapter {

    private OnCustomListener listener;

    private final int[] resId = {R.drawable.loading_1, R.drawable.loading_2, R.drawable.loading_3};

    private Context mContext;

    public VPagerFirstInAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return resId.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so the key and the view are
        // compared directly.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = CreateImageView(resId[position]);

        // only the last page reacts to a click
        if (getCount() - 1 == position) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // With three images this fires with position 2; nothing happens until a
                        // listener has been set.
                        listener.onCustomerListener(null, position);
                    }
                }
            });
        }

        container.addView(view);

        return view;
    }

    public void setOnEnterListener(OnCustomListener enterListener) {
        this.listener = enterListener;
    }

    private ImageView CreateImageView(int resId) {
        ImageView imageView = new ImageView(mContext);

        // The image fills the whole page, and CENTER_CROP scales it to cover the page without
        // distortion.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.setImageResource(resId);

        return imageView;
    }
}
