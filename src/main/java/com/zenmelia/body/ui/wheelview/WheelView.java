package com.zenmelia.body.ui.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择: shows the current item in the middle with two neighbours above and below. A vertical
 * drag moves by one item for each item height the finger travels; a cyclic wheel wraps around.
 */
public class WheelView extends View {

	private static final int SHOWN = 2; // neighbours on each side

	/** Text size in px, set by callers before the wheel is shown. */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	private List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TEXT_SIZE = (int) (20 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A shorter list (e.g. 30 days after 31) keeps the current index inside it.
		int count = count();
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out-of-range indexes wrap on a cyclic wheel and are clamped otherwise. */
	public void setCurrentItem(int index) {
		int count = count();
		if (count == 0) {
			return;
		}
		index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : listeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		int length = adapter == null ? 0 : adapter.getMaximumLength();
		int width = (int) (paint.measureText("0") * length) + getPaddingLeft() + getPaddingRight();
		int height = itemHeight() * (SHOWN * 2 + 1) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		if (count == 0) {
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		for (int i = -SHOWN; i <= SHOWN; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text != null) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(text, x, centerY + i * itemHeight() + baseline, paint);
			}
		}
		// lines above and below the current item
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight() / 2f, getWidth(), centerY - itemHeight() / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight() / 2f, getWidth(), centerY + itemHeight() / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && itemHeight() > 0) {
			// Dragging up brings the following items to the middle.
			int steps = (int) ((lastY - e.getY()) / itemHeight());
			if (steps != 0) {
				lastY -= steps * itemHeight();
				setCurrentItem(currentItem + steps);
			}
		}
		return true;
	}
}
