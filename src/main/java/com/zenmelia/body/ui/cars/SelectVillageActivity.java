package com.zenmelia.body.ui.cars;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.BuilderInfoVo;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择小区：列出所选区域（省市区连写，空则全部）的小区，点击一个以 result code 1 返回 "name" 和 "id"
 */
public class SelectVillageActivity extends BaseInteractActivity {

	private String area;
	private ArrayList<BuilderInfoVo> list = new ArrayList<BuilderInfoVo>();
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public SelectVillageActivity() {
		super(R.layout.act_selectvillage);
	}

	@Override
	protected void getData() {
		area = getIntent().getStringExtra("data");
	}

	@Override
	protected void findView() {
		tv_title.setText("选择小区");
		ListView lv_village = (ListView) findViewById(R.id.lv_village);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		lv_village.setAdapter(adapter);
		lv_village.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent();
				in.putExtra("name", list.get(position).getName());
				in.putExtra("id", list.get(position).getTid());
				setResult(1, in);
				finish();
			}
		});
		Type type = new TypeToken<BaseModel<ArrayList<BuilderInfoVo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<BuilderInfoVo>> task = new BaseAsyncTask<ArrayList<BuilderInfoVo>>(this, type, InterfaceFinals.INF_GETVILLAGEINFO, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("area", area);
		task.execute(params);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel response) {
		if (response.getInfCode() == InterfaceFinals.INF_GETVILLAGEINFO) {
			list = (ArrayList<BuilderInfoVo>) response.getObject();
			names.clear();
			for (BuilderInfoVo b : list) {
				names.add(b.getName());
			}
			adapter.notifyDataSetChanged();
		}
	}
}
