package com.zenmelia.body.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenmelia.body.AppRun;
import com.zenmelia.body.R;
import com.zenmelia.body.obj.ClickImageObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CarImageActivityTest extends AppRun {

	/** The car park's map online, as its details screen opens it; b4 外滩小区: map4 600x400 with D-001 at x 30-110 and D-002 at x 125-205, y 40-160. */
	static CarImageActivity online() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("builderId", "b4");
		map.put("name", "外滩小区");
		final CarImageActivity act = Robolectric.buildActivity(CarImageActivity.class,
				new Intent().putExtra("data", map)).setup().get();
		waitFor(() -> image(act).getDrawable() != null);
		return act;
	}

	static ImageView image(CarImageActivity act) {
		return (ImageView) act.findViewById(R.id.iv_name);
	}

	/** A touch on the image, as the finger reaches it: through the scroll views around it; x, y for each finger. */
	static void touch(View v, int action, float... xy) {
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < pp.length; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		((View) v.getParent().getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pp.length, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pinches the image sideways: both fingers move until `to` px apart, starting 50 px apart about x 100, above the spaces (y 20). */
	static void pinch(ImageView iv, float to, int moves) {
		touch(iv, MotionEvent.ACTION_DOWN, 75, 20);
		touch(iv, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 75, 20, 125, 20);
		for (int i = 0; i < moves; i++) {
			touch(iv, MotionEvent.ACTION_MOVE, 100 - to / 2, 20, 100 + to / 2, 20);
		}
		touch(iv, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100 - to / 2, 20, 100 + to / 2, 20);
	}

	/** Taps the image; answers the detail screen it opens. */
	static Intent tap(final CarImageActivity act, float x, float y) {
		touch(image(act), MotionEvent.ACTION_DOWN, x, y);
		touch(image(act), MotionEvent.ACTION_UP, x, y);
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	static ClickImageObj space(Intent detail) {
		return (ClickImageObj) ((HashMap<?, ?>) detail.getSerializableExtra("data")).get("obj");
	}

	@Test
	public void pinchZoomsWithinItsLimitsAndDragMovesTheImage() {
		CarImageActivity act = online();
		ImageView iv = image(act);
		assertEquals(600, iv.getDrawable().getIntrinsicWidth());
		assertEquals(400, iv.getDrawable().getIntrinsicHeight());
		assertEquals(View.GONE, act.findViewById(R.id.tv_delete).getVisibility()); // online: nothing to delete
		pinch(iv, 100, 5);
		// one step per spread of the fingers, however many moves report it
		assertEquals(750, iv.getWidth());
		for (int i = 0; i < 10; i++) {
			pinch(iv, 100, 1);
		}
		// grows by 1.25 while narrower than 4000
		assertEquals(4470, iv.getWidth());
		for (int i = 0; i < 20; i++) {
			pinch(iv, 20, 1);
		}
		// shrinks by 0.8 while wider than half the screen (160)
		assertEquals(157, iv.getWidth());

		touch(iv, MotionEvent.ACTION_DOWN, 100, 20);
		touch(iv, MotionEvent.ACTION_MOVE, 60, 10);
		float[] m = new float[9];
		iv.getImageMatrix().getValues(m);
		assertEquals(-40, m[Matrix.MTRANS_X], 0.01);
		assertEquals(-10, m[Matrix.MTRANS_Y], 0.01);
	}

	@Test
	public void aTapAsksForTheSpaceAtThatPixelOfTheImage() {
		CarImageActivity act = online();
		assertEquals("D-001", space(tap(act, 70, 100)).getPositionNo());
		pinch(image(act), 100, 1);
		// zoomed 1.25, a drag from D-001 (pixel (80, 100)) only moves the image
		touch(image(act), MotionEvent.ACTION_DOWN, 100, 125);
		touch(image(act), MotionEvent.ACTION_MOVE, 0, 95);
		touch(image(act), MotionEvent.ACTION_UP, 0, 95);
		settle();
		assertNull(shadowOf(act).getNextStartedActivity());
		// moved by (-100, -30): (165, 100) is D-002
		assertEquals("D-002", space(tap(act, 165 * 1.25f - 100, 100 * 1.25f - 30)).getPositionNo());
	}

	@Test
	public void aMapImageThatDoesNotComeDownLeavesTheScreenEmpty() {
		stored("parks", "p4").addProperty("parkInImage", "/img/none.png");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("builderId", "b4");
		CarImageActivity act = Robolectric.buildActivity(CarImageActivity.class, new Intent().putExtra("data", map)).setup().get();
		settle();
		assertNull(image(act).getDrawable());
	}
}
