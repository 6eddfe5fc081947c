/*
 * Shows who has booked one of the member's parking spaces, as a pull-to-refresh list with a
 * tap-to-call popup. getData reads the project and space identifiers passed in, then requests the
 * first page. onSuccess fills the shared list that BookDetailAdapter draws. A header pull reloads
 * from page 0 and a footer pull asks for the next page. Tapping a row's call area records the row
 * in pos and opens a popup showing the number; its confirm button dials the number of that same
 * row.
 */
package com.zenmelia.body.ui.cars;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.BookDetailAdapter;
import com.zenmelia.body.adapter.OnCustomListener;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.PositionLendDetailsVo;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.body.widget.PullToRefreshView;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class BookDetailActivity extends BaseInteractActivity implements View.OnClickListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Extra passed in under "data"; may be null, in which case both identifiers stay null and are
	 * left out of the request.
	 */
	private HashMap<String, String> map;
	private String builderId, carPositionId; // 项目标识,车位标识
	private PullToRefreshView listview;
	private ListView lv_book;
	private BookDetailAdapter adapter;
	/**
	 * Backing list handed to the adapter in findView, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private ArrayList<PositionLendDetailsVo> list;
	private ArrayList<PositionLendDetailsVo> obj;
	/**
	 * Page index sent as "nextPage"; 0 means a fresh load that replaces the list.
	 */
	private int page = 0;
	private View view;
	private TextView tv_number;
	private TextView tv_cancel;
	private TextView tv_sure;
	private PopupWindowView pwv;
	private LinearLayout ll_parent;
	/**
	 * Row whose call area was tapped last; the confirm button reads the number from list.get(pos),
	 * so it must still index a current row when the popup is confirmed.
	 */
	protected int pos;

	public BookDetailActivity() {
		super(R.layout.act_bookdetail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// 关闭popupwindow
			if (pwv != null) {
				// Nulling pwv after dismissing keeps a later tap or a new popup from dismissing
				// the same window twice.
				pwv.popupWindowDismiss();
				pwv = null;
			}
			break;
		case R.id.tv_sure:
			// 关闭popupwindow
			if (pwv != null) {
				pwv.popupWindowDismiss();
				pwv = null;
			}

			// 打电话
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ list.get(pos).getLendMemberMobile()));
			// ACTION_CALL starts the call straight away without a dialer confirmation, and the
			// platform requires the CALL_PHONE permission for it.
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_BOOKDETAIL_LIST:
			// Both indicators are stopped because the reply does not say whether a header or a
			// footer pull started the request.
			listview.onHeaderRefreshComplete();
			listview.onFooterRefreshComplete();
			obj = (ArrayList<PositionLendDetailsVo>) res.getObject();
			// With page 0 the old rows are dropped and the reply replaces them. With page 2 the
			// reply is appended after the rows of pages 0 and 1.
			if (page == 0) {
				list.clear();
			}
			if (obj != null && obj.size() > 0) {
				list.addAll(obj);
			}
			adapter.notifyDataSetChanged();
			break;

		}

	}

	@Override
	protected void getData() {
		// The caller's map uses the keys "pos" and "home" for the space and the project.
		map = (HashMap<String, String>) getIntent().getSerializableExtra(
				"data");
		if (map != null) {
			carPositionId = map.get("pos");
			builderId = map.get("home");
		}
		getMyCarPositionLendList();
	}

	@Override
	protected void findView() {
		tv_title.setText("预定详情");
		list = new ArrayList<PositionLendDetailsVo>();
		listview = (PullToRefreshView) findViewById(R.id.listview);
		listview.setOnHeaderRefreshListener(this);
		listview.setOnFooterRefreshListener(this);

		lv_book = (ListView) findViewById(R.id.lv_book);
		adapter = new BookDetailAdapter(BookDetailActivity.this, list);
		lv_book.setAdapter(adapter);

		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		// The popup layout is inflated once and reused by every popup, so tv_number holds
		// whichever number was set last.
		view = LayoutInflater.from(BookDetailActivity.this).inflate(
				R.layout.pop_call, null);
		tv_number = (TextView) view.findViewById(R.id.tv_number);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);

		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				pos = position;
				switch (v.getId()) {
				case R.id.ll_call:
					// A null mobile leaves the previous number in tv_number.
					if (list.get(position).getLendMemberMobile() != null) {
						tv_number.setText(list.get(position)
								.getLendMemberMobile());
					}
					// Any popup still showing is closed before a new one is built, so at most one
					// is open.
					if (pwv != null) {
						pwv.popupWindowDismiss();
					}
					// 显示拨号弹窗
					pwv = new PopupWindowView(BookDetailActivity.this, w, h,
							view, ll_parent, 2);
					break;
				}
			}
		});
	}

	@Override
	protected void refreshView() {

	}


	// 查询已预定车位的用户
	protected void getMyCarPositionLendList() {
		Type t = new TypeToken<BaseModel<ArrayList<PositionLendDetailsVo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<PositionLendDetailsVo>> task = new BaseAsyncTask<ArrayList<PositionLendDetailsVo>>(
				BookDetailActivity.this, t,
				InterfaceFinals.INF_BOOKDETAIL_LIST, true);
		HashMap<String, String> params = new HashMap<String, String>();
		// The page number is sent as a decimal string, for example "0" or "3".
		params.put("nextPage", page + "");
		if (!TextUtils.isEmpty(builderId)) {
			params.put("builderId", builderId);
		}
		if (!TextUtils.isEmpty(carPositionId)) {
			params.put("carPositionId", carPositionId);
		}
		// memberId comes from the logged-in user and is sent on every request.
		params.put("memberId", getUserData().getTid());
		task.execute(params);
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets to the first page so onSuccess clears the list before adding the reply.
		page = 0;
		getMyCarPositionLendList();
	}

	// 上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page grows on every footer pull, even when the previous reply was empty.
		page++;
		getMyCarPositionLendList();
	}
}
