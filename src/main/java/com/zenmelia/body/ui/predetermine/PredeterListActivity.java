package com.zenmelia.body.ui.predetermine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.poi.IllegalPoiSearchArgumentException;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.OnCustomListener;
import com.zenmelia.body.adapter.PredterListAdapter;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.CarPositionVo;
import com.zenmelia.body.ui.NavigationActivity;
import com.zenmelia.body.widget.PullToRefreshView;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小区里可预定的车位
 */
public class PredeterListActivity extends BaseInteractActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private String builderId, builderName;
	private PullToRefreshView listview;
	private ListView lv_predeterlist;
	private PredterListAdapter adapter;
	private ArrayList<CarPositionVo> list;
	private int page = 0;

	public PredeterListActivity() {
		super(R.layout.act_predeterlist);
	}

	@Override
	protected void getData() {
		HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		builderId = map.get("builderId");
		builderName = map.get("builderName");
		findBuilderInfoList();
	}

	@Override
	protected void findView() {
		tv_title.setText("预定车位");
		listview = (PullToRefreshView) findViewById(R.id.listview);
		listview.setOnHeaderRefreshListener(this);
		listview.setOnFooterRefreshListener(this);
		lv_predeterlist = (ListView) findViewById(R.id.lv_predeterlist);
		list = new ArrayList<CarPositionVo>();
		adapter = new PredterListAdapter(this, list);
		lv_predeterlist.setAdapter(adapter);
		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				switch (v.getId()) {
				case R.id.tv_navigation:
					go(EmptyApplication.latitude, EmptyApplication.longitude,
							Double.parseDouble(list.get(position).getLat()),
							Double.parseDouble(list.get(position).getLon()));
					break;
				case R.id.tv_predeter:
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("carpositionVo", list.get(position));
					map.put("builderName", builderName);
					startActivity(PredeterActivity.class, map);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_PREDETERLIST:
			listview.onHeaderRefreshComplete();
			listview.onFooterRefreshComplete();
			ArrayList<CarPositionVo> obj = (ArrayList<CarPositionVo>) res.getObject();
			if (page == 0) {
				list.clear();
			}
			if (obj == null || obj.isEmpty()) {
				if (page != 0) {
					page -= 1;
				}
			} else {
				list.addAll(obj);
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail(BaseModel res) {
		listview.onHeaderRefreshComplete();
		listview.onFooterRefreshComplete();
		super.onFail(res);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 0;
		findBuilderInfoList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page += 1;
		findBuilderInfoList();
	}

	/**
	 * 导航：没有百度地图app时问是否去线路界面
	 */
	public void go(final double mLat1, final double mLon1, final double mLat2,
			final double mLon2) {
		NaviParaOption para = new NaviParaOption().startPoint(new LatLng(mLat1, mLon1))
				.endPoint(new LatLng(mLat2, mLon2));
		try {
			BaiduMapNavigation.setSupportWebNavi(false);
			BaiduMapNavigation.openBaiduMapNavi(para, getApplication());
		} catch (BaiduMapAppNotSupportNaviException | IllegalPoiSearchArgumentException e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，现在去线路界面？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("latstartPoint", "" + mLat1);
							map.put("lngstartPoint", "" + mLon1);
							map.put("latendPoint", "" + mLat2);
							map.put("lngendPoint", "" + mLon2);
							startActivity(NavigationActivity.class, map);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			builder.show();
		}
	}

	/**
	 * 小区里已发布的车位（26）
	 */
	private void findBuilderInfoList() {
		Type t = new TypeToken<BaseModel<ArrayList<CarPositionVo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<CarPositionVo>> task = new BaseAsyncTask<ArrayList<CarPositionVo>>(
				this, t, InterfaceFinals.INF_PREDETERLIST, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("builderId", builderId);
		params.put("nextPage", page + "");
		task.execute(params);
	}
}
