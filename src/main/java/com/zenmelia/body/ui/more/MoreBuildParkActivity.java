/*
 * Lists parking-lot map images that can be downloaded for offline use, alongside those already
 * saved. Each image is stored in the external storage root under the last path segment of its
 * parkInImage URL, and that file name is the only link between a park and its file. The server
 * list from INF_DOWNBUILDPARK fills lv_listv. Downloaded parks are persisted through setDownData
 * with their city name, and select(1) regroups them under the persisted city list for lv_list. The
 * preferences "isFirst" and "No" gate a first-run cleanup of old files and an extra reload on
 * resume.
 */
package com.zenmelia.body.ui.more;

import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.ExitExpandableListViewAdapter;
import com.zenmelia.body.adapter.ExpandableListViewAdapter;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.BuildParkObj;
import com.zenmelia.body.obj.CarBuildParkObj;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.resource.PreferencesUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class MoreBuildParkActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private TextView tv_down, tv_moredown;
	private LinearLayout ll_select;
	private ExpandableListView lv_list, lv_listv;
	/**
	 * list holds the server's cities with their parks; downCities is rebuilt from the persisted
	 * city list each time select(1) runs.
	 */
	private ArrayList<CarBuildParkObj> list, downCities;
	private ArrayList<BuildParkObj> downParks;
	private ExpandableListViewAdapter adapters;
	/**
	 * Holds the handle of the most recent download.
	 */
	private HttpHandler handler;
	private ExitExpandableListViewAdapter adapterv;
	private int grouppositon,childposition;

	public MoreBuildParkActivity() {
		super(R.layout.download);

	}

	@Override
	protected void getData() {
		selectInformation();
	}

	@Override
	protected void onResume() {
		// "No" defaults to true, so the first resume only clears the flag and leaves the request
		// to getData; later resumes, for example after returning from another screen, fetch the
		// list again.
		if (isNO() == true) {
			PreferencesUtil.setPreferences(this, "No", false);
		} else {
			selectInformation();
		}
		select(1);
		super.onResume();
	}

	@Override
	protected void findView() {
		tv_title.setText("离线停车场地图");
		ll_select = (LinearLayout) findViewById(R.id.ll_select);
		tv_down = (TextView) findViewById(R.id.tv_down);
		tv_down.setOnClickListener(this);
		tv_moredown = (TextView) findViewById(R.id.tv_moredown);
		tv_moredown.setOnClickListener(this);
		lv_list = (ExpandableListView) findViewById(R.id.lv_list);
		lv_list.setGroupIndicator(null);
		lv_listv = (ExpandableListView) findViewById(R.id.lv_listv);
		lv_listv.setGroupIndicator(null);
		list = new ArrayList<CarBuildParkObj>();
		downCities = new ArrayList<CarBuildParkObj>();
		downParks = new ArrayList<BuildParkObj>();
		if (getDownData() != null) {
			downParks = getDownData();
		}
		// Prunes the persisted downloads to those whose file is still in the storage root, then
		// reloads downParks from the pruned store.
		getAllFiles(Environment.getExternalStorageDirectory());
		if (getDownData() != null) {
			downParks = getDownData();
		}
		downCities = getDownCityData();
		select(1);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_DOWNBUILDPARK:
			// Replaces the whole server list, and persists its cities so that select(1) has a city
			// list to group downloads under.
			list = (ArrayList<CarBuildParkObj>) res.getObject();
			setDownCityData(list);
			adapters = new ExpandableListViewAdapter(this, list);
			// Marks parks whose files exist before the adapter is attached; on the first run it
			// deletes those files instead.
			getdownFiles(Environment.getExternalStorageDirectory());
			lv_listv.setAdapter(adapters);
			lv_listv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						final int groupPosition, final int childPosition, long id) {
					// An exist value of 1 means the file is on disk, so the tap opens the viewer
					// instead of downloading.
					if (1 == list.get(groupPosition).getBuildPark()
							.get(childPosition).getExist()) {
						String url = InterfaceFinals.URL_HEAD
								+ list.get(groupPosition).getBuildPark()
										.get(childPosition).getParkInImage();
						// The viewer gets only the file name; for example, a URL ending in
						// "img/p/a.jpg" yields "a.jpg".
						final String pathimage = url.substring(
								url.lastIndexOf("/") + 1, url.length());
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("pathimage", pathimage);
						map.put("builderId", list.get(groupPosition).getBuildPark().get(childPosition).getTid());
						map.put("name", list.get(groupPosition).getBuildPark().get(childPosition).getParkName());
						startActivity(CarImageActivity.class, map);
					} else {
						grouppositon=groupPosition;
						childposition=childPosition;
						// item is set to 1 while the download runs and back to 0 on failure; the
						// adapter is refreshed right after the download starts.
						list.get(groupPosition).getBuildPark()
								.get(childPosition).setItem(1);
						String url = InterfaceFinals.URL_HEAD
								+ list.get(groupPosition).getBuildPark()
										.get(childPosition).getParkInImage();
						final String savefile = Environment.getExternalStorageDirectory() + "/"
								+ url.substring(url.lastIndexOf("/") + 1,
										url.length());
						FinalHttp fh = new FinalHttp();
						handler = fh.download(url, savefile, false,
								new AjaxCallBack<File>() {
									@Override
									public void onFailure(Throwable t,
											int errorNo, String strMsg) {
										super.onFailure(t, errorNo, strMsg);
										list.get(groupPosition).getBuildPark()
										.get(childPosition).setItem(0);
										adapters.notifyDataSetInvalidated();
										showToast("下载失败");
									}

									@Override
									public void onStart() {
										super.onStart();
									}

									@Override
									public void onSuccess(File file) {
										// The callback receives only the saved File, so the park
										// is found again by comparing each URL's last segment with
										// that file's name. The city name is copied onto the park
										// so that select(1) can regroup it.
										for (int i = 0; i < list.size(); i++) {
											for (int j = 0; j < list.get(i)
													.getBuildPark().size(); j++) {
												String url = InterfaceFinals.URL_HEAD
														+ list.get(i)
																.getBuildPark()
																.get(j)
																.getParkInImage();
												String name = url.substring(
														url.lastIndexOf("/") + 1,
														url.length());
												if (name.equals(file.getName())) {
													list.get(i).getBuildPark()
															.get(j)
															.setCityname(
																	list.get(i)
																			.getCityName());
													list.get(i).getBuildPark()
															.get(j)
															.setExist(1);
													// Reads the persisted list fresh and appends to it,
													// so the store keeps downloads made earlier.
													downParks = getDownData();
													downParks.add(list.get(i)
															.getBuildPark()
															.get(j));
													setDownData(downParks);
													adapters.notifyDataSetInvalidated();
												}
											}
										}
										showToast("下载成功");
									}
								});
						adapters.notifyDataSetInvalidated();
					}
					return true;
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_down:
			select(1);
			break;
		case R.id.tv_moredown:
			select(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Mode 1 shows the downloaded tab and rebuilds its data; mode 2 only switches to the server
	 * list, whose adapter is set in onSuccess. Other values do nothing.
	 */
	public void select(int i) {
		switch (i) {
		case 1:
			ll_select.setSelected(true);
			lv_list.setVisibility(View.VISIBLE);
			lv_listv.setVisibility(View.GONE);
			tv_down.setTextColor(getResources().getColor(R.color.white));
			tv_moredown.setTextColor(getResources().getColor(R.color.black));
			downParks = getDownData();
			downCities = getDownCityData();
			if (downCities != null) {
				for (int i2 = 0; i2 < downCities.size(); i2++) {
					// Parks are cleared and refilled from downParks by exact city-name match, so a
					// park whose cityname matches no persisted city is not shown.
					downCities.get(i2).getBuildPark().clear();
				}
				for (int i2 = 0; i2 < downCities.size(); i2++) {
					for (int j = 0; j < downParks.size(); j++) {
						if (downCities.get(i2).getCityName()
								.equals(downParks.get(j).getCityname())) {
							downCities.get(i2).getBuildPark().add(downParks.get(j));
						}
					}
				}
				for (int i2 = 0; i2 < downCities.size(); i2++) {
					if (downCities.get(i2).getBuildPark().size() == 0) {
						// Stepping back after a removal keeps the next city from being skipped:
						// with cities A, B, C and B empty, C moves to index 1 and is checked on
						// the next pass.
						downCities.remove(i2);
						i2--;
					}
				}
				adapterv = new ExitExpandableListViewAdapter(this, downCities);
				lv_list.setAdapter(adapterv);
			}
			// Every group is expanded, and the group listener below consumes clicks so groups
			// cannot be collapsed.
			int count = lv_list.getCount();
			for (int i2 = 0; i2 < count; i2++) {

				lv_list.expandGroup(i2);
			}
			lv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					return true;
				}
			});
			lv_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					// Reads downCities, the same list handed to the adapter, so positions match
					// the rows shown.
					String url = InterfaceFinals.URL_HEAD
							+ downCities.get(groupPosition).getBuildPark()
									.get(childPosition).getParkInImage();
					final String pathimage = url.substring(
							url.lastIndexOf("/") + 1, url.length());
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("pathimage", pathimage);
					map.put("builderId", downCities.get(groupPosition).getBuildPark().get(childPosition).getTid());
					map.put("name", downCities.get(groupPosition).getBuildPark().get(childPosition).getParkName());
					startActivity(CarImageActivity.class, map);
					return true;
				}
			});
			break;
		case 2:
			ll_select.setSelected(false);
			lv_list.setVisibility(View.GONE);
			lv_listv.setVisibility(View.VISIBLE);
			tv_down.setTextColor(getResources().getColor(R.color.black));
			tv_moredown.setTextColor(getResources().getColor(R.color.white));
			break;

		default:
			break;
		}
	}

	/**
	 * Defaults to true, so the first time getdownFiles runs it takes the cleanup branch.
	 */
	private boolean isFirst() {
		return PreferencesUtil.getBooleanPreferences(this, "isFirst", true);
	}

	private boolean isNO() {
		return PreferencesUtil.getBooleanPreferences(this, "No", true);
	}

	private void getAllFiles(File root) {
		// listFiles returns null when the root cannot be listed; the name list then stays empty
		// and every persisted park is dropped.
		File files[] = root.listFiles();
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<BuildParkObj> existingParks = new ArrayList<BuildParkObj>();
		if (files != null)
			for (File f : files) {
				names.add(f.getName());
			}
		for (int i = 0; i < downParks.size(); i++) {
			for (int j = 0; j < names.size(); j++) {
				String url = InterfaceFinals.URL_HEAD + downParks.get(i).getParkInImage();
				String name = url
						.substring(url.lastIndexOf("/") + 1, url.length());
				if (name.equals(names.get(j))) {
					existingParks.add(downParks.get(i));
				}
			}
		}
		setDownData(existingParks);
	}

	/**
	 * Sends an empty parameter map, tagged INF_DOWNBUILDPARK, the code that onSuccess handles.
	 */
	private void selectInformation() {
		Type t = new TypeToken<BaseModel<ArrayList<CarBuildParkObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<CarBuildParkObj>> task = new BaseAsyncTask<ArrayList<CarBuildParkObj>>(
				this, t, InterfaceFinals.INF_DOWNBUILDPARK, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		task.execute(datas);
	}

	private void getdownFiles(File root) {
		File files[] = root.listFiles();
		ArrayList<String> names = new ArrayList<String>();
		if (files != null) {
			for (File f : files) {
				names.add(f.getName());
			}
		}
		// After the first run, a park's exist flag is set to 1 when a root file carries its name;
		// this branch never resets a flag to 0.
		if (isFirst() != true) {
			for (int i = 0; i < list.size(); i++) {
				for (int z = 0; z < list.get(i).getBuildPark().size(); z++) {
					for (int j = 0; j < names.size(); j++) {
						String url = InterfaceFinals.URL_HEAD
								+ list.get(i).getBuildPark().get(z)
										.getParkInImage();
						String name = url.substring(url.lastIndexOf("/") + 1,
								url.length());
						if (name.equals(names.get(j))) {
							list.get(i).getBuildPark().get(z).setExist(1);
						}
					}
				}
			}
		} else {
			// 首次进入时删除已存在的地图图片
			for (int i = 0; i < list.size(); i++) {
				for (int z = 0; z < list.get(i).getBuildPark().size(); z++) {
					for (int j = 0; j < names.size(); j++) {
						String url = InterfaceFinals.URL_HEAD
								+ list.get(i).getBuildPark().get(z)
										.getParkInImage();
						String name = url.substring(url.lastIndexOf("/") + 1,
								url.length());
						// Files are deleted only on a name match, so files in the root that belong
						// to no listed park are left alone.
						File file = new File(Environment.getExternalStorageDirectory() + "/" + name);
						if (name.equals(names.get(j))) {
							file.delete();
						}
					}
				}
			}
			// Cleared after the loop, so later replies take the marking branch.
			PreferencesUtil.setPreferences(this, "isFirst", false);
		}
	}

}
