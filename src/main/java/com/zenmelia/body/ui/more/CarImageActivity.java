/*
 * Shows a parking-lot map image and lets the user drag it, zoom it in steps and tap a space. The
 * image is either a local file named by "pathimage" in the intent data, or, when that is empty, a
 * remote image: its URL comes from an INF_BUILDERIMAGES request and MyAsyncTask downloads it into
 * bmp. A tap that barely moves is mapped back to original-image pixels and sent as INF_XYCAR,
 * whose result opens ImageDetailActivity. The delete button removes the local file and its
 * matching entries from the getDownData list. findView reads pathimage, which getData sets.
 */
package com.zenmelia.body.ui.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.BuildParkObj;
import com.zenmelia.body.obj.ClickImageObj;
import com.zenmelia.body.obj.ImagewhObj;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看停车场地图 查询车位信息
 * 
 * 
 */
public class CarImageActivity extends BaseInteractActivity {

	public CarImageActivity() {
		super(R.layout.act_image);
	}

	// 放大缩小比率
	private float scaleWidth = 1;
	/**
	 * These are the cumulative zoom factors. big() and small() apply them to bmp, and the tap
	 * handler divides by them to recover original-image coordinates. Both start at 1 and always
	 * change together.
	 */
	private float scaleHeight = 1;

	// 拖动、缩放
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;

	/**
	 * Holds 0 for no gesture, MODE_DRAG after one finger goes down, or MODE_ZOOM after a second
	 * finger goes down.
	 */
	private int mode = 0;// 初始状态

	private Matrix matrix = new Matrix();
	/**
	 * currentMatrix snapshots the image matrix when a gesture starts; matrix is the scratch copy
	 * that each move rebuilds from it.
	 */
	private Matrix currentMatrix = new Matrix();
	private PointF startPoint = new PointF();
	private float startDis;
	private PointF midPoint;

	// 缩放
	private Matrix mMatrix;
	private TextView tv_delete;

	private String path;
	private String pathimage;
	private String name;
	private String builderId;
	private ImagewhObj imageObj;
	private double wight;
	private String url;
	private Bitmap bmp;
	private ArrayList<BuildParkObj> list;
	private ClickImageObj obj;

	private HorizontalScrollView hs_image;
	private ScrollView sl_image;
	private ImageView imageView;
	private MyAsyncTask myAsyncTask;

	@Override
	public void onSuccess(BaseModel res) {
		// Both requests report back here, so the response is routed by its interface code.
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_BUILDERIMAGES:
			imageObj = (ImagewhObj) res.getObject();
			// The server returns a relative path, so the image host prefix is added before the
			// background download.
			url = InterfaceFinals.URL_IMAGE_HEAD + imageObj.getImageUrl();
			wight = Double.parseDouble(imageObj.getImageWidth());
			myAsyncTask = new MyAsyncTask();
			myAsyncTask.execute(url);

			break;
		case InterfaceFinals.INF_XYCAR:
			obj = (ClickImageObj) res.getObject();
			// The keys "obj" and "name" are the ones ImageDetailActivity reads back from its
			// "data" extra.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("obj", obj);
			map.put("name", name);
			startActivity(ImageDetailActivity.class, map);
			break;

		default:
			break;
		}

	}

	@Override
	public void onFail(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_BUILDERIMAGES:
			break;

		default:
			break;
		}

	}

	@Override
	protected void getData() {
		// The intent's "data" extra is a string map carrying path, builderId, name and pathimage.
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) getIntent()
				.getSerializableExtra("data");
		path = map.get("path");
		builderId = map.get("builderId");
		name = map.get("name");
		pathimage = map.get("pathimage");
		// The remote map is requested only when no local file name was given; otherwise findView
		// decodes the local file.
		if (TextUtils.isEmpty(pathimage)) {
			Imageload();
		} 
				

	}

	@Override
	protected void findView() {
		tv_title.setText("查看停车场地图");
		list = new ArrayList<BuildParkObj>();
		// The list is replaced by the stored list from getDownData, so the empty list created just
		// above is discarded.
		list = getDownData();
		tv_delete = (TextView) findViewById(R.id.tv_delete);

		// 缩放
		mMatrix = new Matrix();
		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				File file = new File(Environment.getExternalStorageDirectory() + "/" + pathimage);
				// 遍历固定的list，删除对应的pathimage的item
				for (int i = 0; i < list.size(); i++) {
					// Each stored item's file name is the last "/" segment of its full image URL,
					// which is compared with pathimage.
					String url = InterfaceFinals.URL_IMAGE_HEAD
							+ list.get(i).getParkInImage();
					String name = url.substring(url.lastIndexOf("/") + 1,
							url.length());
					if (name.equals(pathimage)) {
						list.remove(i);
						// After a removal the next item shifts into index i, so stepping back
						// re-checks that slot. For example, with [a, a, b] and pathimage a, both a
						// entries go.
						i--;
						
					}
				}
				// The filtered list is saved before the file is deleted and the screen closes.
				setDownData(list);
				file.delete();
				finish();
			}
		});
		imageView = (ImageView) findViewById(R.id.iv_name);

		if (!TextUtils.isEmpty(pathimage)) {
			tv_delete.setVisibility(View.VISIBLE);
			Bitmap bitmap = getLoacalBitmap(Environment.getExternalStorageDirectory() + "/" + pathimage);

			// bmp must hold the shown bitmap because big() and small() rescale from it.
			bmp = bitmap;
			imageView.setImageBitmap(bitmap);
		}
		imageView.setOnTouchListener(new TouchListener());
	}

	// 获取本地图片
	public static Bitmap getLoacalBitmap(String url) {
		// The stream closes automatically. The method returns null if the file cannot be opened,
		// and decodeStream also yields null when the data is not an image.
		try (FileInputStream fis = new FileInputStream(url)) {
			return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
 
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void refreshView() {

	}

	private final class TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN and
			// ACTION_POINTER_UP match whichever extra finger caused them.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 手指离开屏幕
			case MotionEvent.ACTION_POINTER_UP:
				// When a second finger lifts, mode resets to 0, so the remaining finger neither
				// drags nor zooms until a new ACTION_DOWN.
				mode = 0;
				break;
			// 手指压下屏幕
			case MotionEvent.ACTION_DOWN:
				mode = MODE_DRAG;
				// 外面的滚动视图不再接管这次手势，拖动和缩放都在这里处理
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// 记录ImageView当前的移动位置
				currentMatrix.set(imageView.getImageMatrix());

				// This point anchors both the drag offset and the tap-distance test on release.
				startPoint.set(event.getX(), event.getY());

				break;
			// 手指抬起：没有拖动也没有缩放，才是点选车位
			case MotionEvent.ACTION_UP:
				if (mode == MODE_DRAG && Math.abs(event.getX() - startPoint.x) < 10f
						&& Math.abs(event.getY() - startPoint.y) < 10f) {
					// 减去拖动的位移再除以缩放倍数，得到原图上的坐标
					float[] values = new float[9];
					currentMatrix.getValues(values);
					// For example, with a snapshot translation of -200 and scaleWidth 1.25, a tap
					// at x=300 gives (300+200)/1.25 = 400 on the original image.
					int x = (int) ((startPoint.x - values[Matrix.MTRANS_X]) / scaleWidth);
					int y = (int) ((startPoint.y - values[Matrix.MTRANS_Y]) / scaleHeight);
					BuildderCarInfo(x, y);
				}
				break;
			// 手指在屏幕上移动，改事件会被不断触发
			case MotionEvent.ACTION_MOVE:
				// 拖拽
				if (mode == MODE_DRAG) {
					float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
					float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
					// Rebuilding from the gesture-start snapshot makes dx and dy absolute offsets,
					// rather than adding up on every move event.
					matrix.set(currentMatrix);// 在没有进行移动之前的位置基础上进行移动
					matrix.postTranslate(dx, dy);
					imageView.setImageMatrix(matrix);
				}
				// 放大缩小
				else if (mode == MODE_ZOOM) {
					float endDis = distance(event);// 结束距离
					// Pointers closer than 10 px are ignored so near-zero distances do not produce
					// wild ratios.
					if (endDis > 10f) {
						float scale = endDis / startDis;// 得到缩放倍数
						// 手指张开或并拢够一级（1.25 / 0.8）才缩放一次，从这里重新量起
						if (scale > 1.25) {
							big();
							// For example, with startDis 100, a spread to 130 gives a ratio of
							// 1.3, so the view zooms in and 130 becomes the new base; the next
							// step then needs more than 162.5.
							startDis = endDis;
						} else if (scale < 0.8 && scale > 0) {
							small();
							startDis = endDis;
						}
					}
				}

				break;
			// 手指压下屏幕
			case MotionEvent.ACTION_POINTER_DOWN:
				mode = MODE_ZOOM;

				/** 计算两个手指间的距离 */
				startDis = distance(event);
				/** 计算两个手指间的中间点 */
				if (startDis > 10f) { // 两个手指并拢在一起的时候像素大于10
					// currentMatrix is re-snapshotted only when the fingers start more than 10 px
					// apart; startDis is stored in every case.
					midPoint = mid(event);
					// 记录当前ImageView的缩放倍数
					currentMatrix.set(imageView.getImageMatrix());
				}

				break;

			}
			return true;
		}

		/** 计算两个手指间的距离 */
		private float distance(MotionEvent event) {
			// This reads pointer indices 0 and 1, so it is only called while at least two pointers
			// are down.
			float dx = event.getX(1) - event.getX(0);
			float dy = event.getY(1) - event.getY(0);
			/** 使用勾股定理返回两点之间的距离 */
			return FloatMath.sqrt(dx * dx + dy * dy);
		}

		/** 计算两个手指间的中间点 */
		private PointF mid(MotionEvent event) {
			float midX = (event.getX(1) + event.getX(0)) / 2;
			float midY = (event.getY(1) + event.getY(0)) / 2;
			return new PointF(midX, midY);
		}
	}

	/** 放大 */
	private void big() {
		// Zoom-in stops once the view is 4000 px wide or more. Each step rescales the original bmp
		// by the cumulative factor (1.25, then 1.5625, and so on), so quality does not degrade
		// across repeated steps.
		if (imageView.getWidth() < 4000) {
			// 图片放大1.25倍
			scaleWidth = (float) (scaleWidth * 1.25);
			scaleHeight = (float) (scaleHeight * 1.25);
			// 产生resize后的Bitmap对象
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, true);
			imageView.setImageBitmap(resizeBmp);
		}
	}

	/** 缩小 */
	private void small() {
		// Zoom-out is allowed only while the view is wider than half of w. Like big(), it rescales
		// from the original bmp.
		if (imageView.getWidth() > w / 2) {
			// 图片缩小 0.8 倍
			scaleWidth = (float) (scaleWidth * 0.8);
			scaleHeight = (float) (scaleHeight * 0.8);
			// 产生reSize后的Bitmap对象
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, true);
			imageView.setImageBitmap(resizeBmp);
		}
	}

	/**
	 * Downloads the map off the UI thread into the shared bmp field and returns no result;
	 * onPostExecute then shows it on the UI thread.
	 */
	private class MyAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// This uses the url field set in onSuccess, not the execute parameter.
			bmp = BitmapUtil.CreateImage(url);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 图片没有下载下来（CreateImage 返回 null），没有可显示的
			if (bmp == null) {
				return;
			}
			mMatrix.setTranslate(bmp.getWidth(), bmp.getHeight());
			Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), mMatrix, true);
			// The downloaded bitmap itself is displayed and kept in bmp as the base for later zoom
			// steps.
			imageView.setImageBitmap(bmp);
		}

	}

	/**
	 * Asks for the map image of this lot, sending builderId as modelId; onSuccess handles the
	 * reply under INF_BUILDERIMAGES.
	 */
	private void Imageload() {
		Type t = new TypeToken<BaseModel<ImagewhObj>>() {
		}.getType();
		BaseAsyncTask<ImagewhObj> task = new BaseAsyncTask<ImagewhObj>(this, t,
				InterfaceFinals.INF_BUILDERIMAGES, true);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("modelId", builderId);
		task.execute(datas);
	}

	/**
	 * 车位信息
	 */

	private void BuildderCarInfo(int x, int y) {
		// The parameters are the lot id as parkId, the tapped coordinates as decimal strings, and
		// the user's tid, or an empty memberId when no user is logged in.
		Type t = new TypeToken<BaseModel<ClickImageObj>>() {
		}.getType();

		BaseAsyncTask<ClickImageObj> task = new BaseAsyncTask<ClickImageObj>(
				this, t, InterfaceFinals.INF_XYCAR, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("parkId", builderId);
		datas.put("positionX", x + "");
		datas.put("positionY", y + "");
		if (getUserData() != null) {
			datas.put("memberId", getUserData().getTid());
		} else {
			datas.put("memberId", "");
		}

		task.execute(datas);
	}

}
