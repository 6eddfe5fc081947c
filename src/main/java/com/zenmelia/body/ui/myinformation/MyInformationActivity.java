/*
 * Sets up a message list screen. findView shows the delete button, registers this activity for
 * both header and footer pull-to-refresh, and binds an empty list to a MyInformationAdapter.
 * Clicks, replies and refresh callbacks all reach handlers that take no action.
 */
package com.zenmelia.body.ui.myinformation;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.MyInformationAdapter;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.widget.PullToRefreshView;

import java.util.ArrayList;

public class MyInformationActivity extends BaseInteractActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
	private PullToRefreshView listview;
	private ListView lv_regist;
	private MyInformationAdapter adapter;
	private ArrayList<String> list;
	private TextView tv_delete;
	public MyInformationActivity() {
		super(R.layout.attion_park);

	}

	@Override
	public void onClick(View v) {
		// The switch has only a default branch, so clicks, including those on tv_delete, have no
		// effect.
		switch (v.getId()) {
		

		default:
			break;
		}

	}

	@Override
	public void onSuccess(BaseModel res) {
		// No interface code has a case here, so every reply is ignored.
		switch (res.getInfCode()) {
		
		default:
			break;
		}

	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText("我的消息");
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(this);
		tv_delete.setVisibility(View.VISIBLE);
		listview = (PullToRefreshView) findViewById(R.id.listview);
		listview.setOnFooterRefreshListener(this);
		listview.setOnHeaderRefreshListener(this);
		lv_regist = (ListView) findViewById(R.id.lv_regist);
	// The list starts empty, and nothing in this class adds to it.
	list=new ArrayList<String>();
		adapter = new MyInformationAdapter(this,list);
		lv_regist.setAdapter(adapter);

	}

	@Override
	protected void refreshView() {

	}

	/**
	 * Pulling the footer or header calls these methods, but neither does anything.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
	}
}
