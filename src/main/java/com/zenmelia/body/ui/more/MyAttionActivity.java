/*
 * Shows the signed-in member's followed communities as a paged pull-to-refresh list and lets them
 * unfollow one. findView wires the list, adapter and row delete callback, and getData loads the
 * first page or opens login when no user is stored. Header pulls reset page to 0 and footer pulls
 * advance it before findMyAttentionBuilderInfoList runs. onSuccess merges each page into the
 * shared list. A row delete stores pos and opens a confirm popup whose confirm button calls
 * operateAttentionInfo, and that call's success reloads from page 0.
 */
package com.zenmelia.body.ui.more;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.adapter.AttionParkAdapter;
import com.zenmelia.body.adapter.OnCustomListener;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.BuilderInfoVo;
import com.zenmelia.body.ui.login.LoginActivity;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.body.widget.PullToRefreshView;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我关注的小区
 */
public class MyAttionActivity extends BaseInteractActivity implements View.OnClickListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {


	/**
	 * Row index of the last tapped delete button; operateAttentionInfo reads it to pick the
	 * builderId, so it must be set before the popup's confirm runs.
	 */
	private int pos;

	private LinearLayout ll_attion;
	/**
	 * Null whenever no confirm popup is open; cancel, confirm and dismiss all reset it, and
	 * showOrder only builds a popup while it is null, so taps never stack popups.
	 */
	private PopupWindowView pop = null;

	private PullToRefreshView listview;
	private ListView lv_regist;
	private AttionParkAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is cleared and appended in place, never replaced,
	 * so notifyDataSetChanged is what redraws the rows.
	 */
	private ArrayList<BuilderInfoVo> list;
	/**
	 * Zero-based page index sent as nextPage.
	 */
	private int page = 0;

	public MyAttionActivity() {
		super(R.layout.attion_park);
	}

	@Override
	protected void findView() {

		tv_title.setText("我关注的小区");
		ll_attion = (LinearLayout) findViewById(R.id.ll_attion);

		listview = (PullToRefreshView) findViewById(R.id.listview);
		listview.setOnFooterRefreshListener(this);
		listview.setOnHeaderRefreshListener(this);
		lv_regist = (ListView) findViewById(R.id.lv_regist);
		list = new ArrayList<BuilderInfoVo>();
		adapter = new AttionParkAdapter(this, list);
		lv_regist.setAdapter(adapter);

		// The adapter reports clicks inside a row here; only tv_del leads anywhere, and it records
		// the row before asking for confirmation.
		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				pos = position;
				switch (v.getId()) {
				case R.id.tv_del:
					showOrder("确认取消该小区？");
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_ATTENTIONLIST:
			// Both ends are completed because the response does not say whether a header or footer
			// pull started the request.
			listview.onHeaderRefreshComplete();
			listview.onFooterRefreshComplete();
			ArrayList<BuilderInfoVo> items = (ArrayList<BuilderInfoVo>) res.getObject();

			// Page 0 replaces the rows, while any later page is appended to them.
			if (page == 0) {
				list.clear();
			}
			// An empty later page undoes the footer's increment: at page 2 with no items page
			// drops back to 1, so the next footer pull asks for page 2 again instead of 3.
			if (items.isEmpty() || items.size() <= 0) {
				if (page != 0) {
					page -= 1;
				}
			} else {
				list.addAll(items);
			}
			adapter.notifyDataSetChanged();
			break;
		// After an unfollow succeeds, the list is fetched again from the first page.
		case InterfaceFinals.INF_OPERATEATTENTIOINFO:
			page = 0;
			findMyAttentionBuilderInfoList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail(BaseModel res) {
		switch (res.getInfCode()) {

		// Only the list request stops the spinners and shows the server message; an unfollow
		// failure falls to default and shows nothing.
		case InterfaceFinals.INF_ATTENTIONLIST:
			listview.onHeaderRefreshComplete();
			listview.onFooterRefreshComplete();
			showToast(res.getMessage());
			break;
		default:
			break;
		}
	}

	@Override
	protected void getData() {

		if (getUserData() != null) {
			findMyAttentionBuilderInfoList();
		} else {
			startActivity(LoginActivity.class);
		}

	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 0;
		findMyAttentionBuilderInfoList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The increment comes first so the request asks for the next page; onSuccess rolls it back
		// if that page is empty.
		page += 1;
		findMyAttentionBuilderInfoList();
	}

	private void showOrder(String content) {

		// 一个自定义的布局，作为显示的内容
		if (pop == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.pop_upage, null);

			((TextView) view.findViewById(R.id.tv_pop)).setText("提示");
			TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
			tv_number.setText(content);
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pop.popupWindowDismiss();
					pop = null;
				}
			});
			TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			tv_sure.setText("确认");

			tv_sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pop.popupWindowDismiss();
					operateAttentionInfo();
					pop = null;
				}
			});
			pop = new PopupWindowView(this, w, h, view, ll_attion, 1);
			// Closing the popup any other way also clears pop, so the next delete tap builds a
			// fresh popup carrying its own message.
			pop.getwindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					pop = null;
				}
			});
		}
	}

	/** 取消关注所选小区 */
	protected void operateAttentionInfo() {
		// The reply body is parsed as a bare object; only the interface code matters, since
		// onSuccess just reloads.
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, InterfaceFinals.INF_OPERATEATTENTIOINFO, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", getUserData().getTid());
		if (list != null) {
			params.put("builderId", list.get(pos).getTid());
		}
		params.put("operateType", "0");
		task.execute(params);
	}

	/** 获取我关注的小区列表 */
	private void findMyAttentionBuilderInfoList() {
		// Without a member (back from login, then a pull) the refresh ends, the next load starts at
		// the first page, and login opens again.
		if (getUserData() == null) {
			listview.onHeaderRefreshComplete();
			listview.onFooterRefreshComplete();
			page = 0;
			startActivity(LoginActivity.class);
			return;
		}
		Type t = new TypeToken<BaseModel<ArrayList<BuilderInfoVo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<BuilderInfoVo>> task = new BaseAsyncTask<ArrayList<BuilderInfoVo>>(this, t,
				InterfaceFinals.INF_ATTENTIONLIST, false);
		HashMap<String, String> params = new HashMap<String, String>();
		// page goes out as its decimal string, e.g. 0 becomes "0".
		params.put("nextPage", page + "");
		params.put("memberId", getUserData().getTid());
		task.execute(params);
	}

}
