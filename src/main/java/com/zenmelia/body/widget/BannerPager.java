package com.zenmelia.body.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Banner pager: reports taps with the tapped page, advances by itself every few seconds while
 * scrolling is allowed, and can keep a row of dots in step with the current page.
 */
public class BannerPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch(int position);
	}

	private static final long SCROLL_DELAY = 3000;

	private OnSingleTouchListener singleTouchListener;
	private boolean canScroll;
	private Handler handler;
	private float downX, downY;
	private int touchSlop;

	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (canScroll && getAdapter() != null && getAdapter().getCount() > 0) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			}
			handler.postDelayed(this, SCROLL_DELAY);
		}
	};

	public BannerPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		singleTouchListener = listener;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	/** 自动轮播 */
	public void startScroll(Context context) {
		if (handler == null) {
			handler = new Handler(context.getMainLooper());
		}
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, SCROLL_DELAY);
	}

	/** 圆点指示: count dots, the current page's dot selected */
	public void setOvalLayout(Context context, final LinearLayout dots, final int count, int dotRes) {
		dots.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(dotRes);
			dot.setPadding(4, 0, 4, 0);
			dots.addView(dot);
		}
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(dots, count, position);
			}
		});
		markDot(dots, count, getCurrentItem());
	}

	private void markDot(LinearLayout dots, int count, int position) {
		if (count == 0) {
			return;
		}
		for (int i = 0; i < count; i++) {
			boolean current = i == position % count;
			dots.getChildAt(i).setSelected(current);
			dots.getChildAt(i).setEnabled(current);
		}
	}

	// dispatchTouchEvent sees the whole gesture even when a page's own view takes the touch.
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_UP && singleTouchListener != null
				&& Math.abs(e.getX() - downX) < touchSlop && Math.abs(e.getY() - downY) < touchSlop) {
			singleTouchListener.onSingleTouch(getCurrentItem());
		}
		return super.dispatchTouchEvent(e);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (handler != null) {
			handler.removeCallbacks(scrollTask);
		}
		super.onDetachedFromWindow();
	}
}
