/*
 * Fires a header or footer listener from the vertical distance between a gesture's down and up
 * points, and uses the first AbsListView child to tell whether the list is scrolled fully to its
 * top or bottom. onInterceptTouchEvent takes over a move that passes the touch slop at the
 * matching edge, so the rest of the gesture, including the up, reaches onTouchEvent. The shared
 * refreshing flag blocks new pulls in both methods until a complete call clears it.
 */
package com.zenmelia.body.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Vertical container around a list (declared as its child in the layout). Dragging down while the
 * list shows its first row fires the header listener (reload); dragging up while it shows its last
 * row fires the footer listener (next page). No new pull starts until the matching
 * on...RefreshComplete() call.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	/**
	 * Set by either refreshing method and cleared by either complete call, so the two complete
	 * methods are interchangeable.
	 */
	private boolean refreshing;
	/**
	 * Raw screen Y of the last ACTION_DOWN; both touch methods record it because the down may
	 * reach either one.
	 */
	private float downY;
	private int touchSlop;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** 下拉刷新 */
	public void headerRefreshing() {
		refreshing = true;
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	/** 上拉加载 */
	public void footerRefreshing() {
		refreshing = true;
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			float dy = e.getRawY() - downY;
			// Taking the gesture only past the slop leaves taps and short drags to the list; e.g.
			// with a slop of 16, a drag of 20 down at the top intercepts and a drag of 10 does
			// not.
			return (dy > touchSlop && atTop()) || (dy < -touchSlop && atBottom());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_UP && !refreshing) {
			float dy = e.getRawY() - downY;
			if (dy > touchSlop && atTop()) {
				headerRefreshing();
			} else if (dy < -touchSlop && atBottom()) {
				footerRefreshing();
			}
		}
		// Returning true keeps this view receiving the gesture, so the ACTION_UP that decides the
		// refresh arrives here.
		return true;
	}

	private AbsListView list() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				return (AbsListView) getChildAt(i);
			}
		}
		return null;
	}

	private boolean atTop() {
		AbsListView list = list();
		// With no list child, or a list with no rows, both edges count as reached, so a pull in
		// either direction fires.
		if (list == null || list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	private boolean atBottom() {
		AbsListView list = list();
		if (list == null || list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() == list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
