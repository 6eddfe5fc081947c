/*
 * Lists the member's income and expense records ten per page, filtered by a type picked in a
 * popup. getData fetches page 0 with style "0", header pulls reset page and footer pulls advance
 * it, and each pull calls finance with the current page and style. onSuccess clears rows on page
 * 0, appends later pages, and rolls page back when a page returns null. Tapping ll_information
 * opens the filter popup, where the option rows only mark a choice and set style; ll_shou applies
 * it by retitling, resetting page and fetching again.
 */
package com.zenmelia.body.ui.myaccount;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.adapter.AccountInformationAdapter;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.Finance;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.body.widget.PullToRefreshView;
import com.zenmelia.log.Log;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 账户信息
 */
public class AccountActivity extends BaseInteractActivity implements View.OnClickListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private LinearLayout ll_information;
	private PopupWindowView pop = null;
	private AccountInformationAdapter adapter;
	private PullToRefreshView listview;
	private ArrayList<Finance> list;
	private ListView lv_regist;
	private RelativeLayout ll_attion;
	private int page = 0;
	/**
	 * Filter sent as "type"; "0", "1" and "2" go with the titles set in the ll_shou handler, and
	 * the value is kept across popups because closing one never resets it.
	 */
	private String style = "0";
	/**
	 * Declared here and found in findView, so in this class it hides the tv_title that other
	 * subclasses use from the base class.
	 */
	private TextView tv_title;

	public AccountActivity() {
		super(R.layout.account_infor);
	}

	@Override
	protected void getData() {
		// The first load uses the field defaults: page 0 and style "0".
		finance();
	}

	@Override
	protected void findView() {
		ll_information = (LinearLayout) findViewById(R.id.ll_information);
		ll_information.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_attion = (RelativeLayout) findViewById(R.id.ll_attion);

		listview = (PullToRefreshView) findViewById(R.id.listview);
		listview.setOnFooterRefreshListener(this);
		listview.setOnHeaderRefreshListener(this);
		lv_regist = (ListView) findViewById(R.id.lv_regist);
		list = new ArrayList<Finance>();
		adapter = new AccountInformationAdapter(this, list);
		lv_regist.setAdapter(adapter);

	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_information:
			showOrder();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {

		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINANCE:
			listview.onFooterRefreshComplete();
			listview.onHeaderRefreshComplete();
			ArrayList<Finance> listobj = (ArrayList<Finance>) res.getObject();
			// Page 0 replaces the rows, while later pages are appended.
			if (page == 0) {
				list.clear();
			}
			// Only a null result rolls the page back, e.g. page 3 returning null sets page to 2;
			// an empty list appends nothing and keeps the page.
			if (listobj == null) {
				if (page != 0) {
					page -= 1;
				}
			} else {
				list.addAll(listobj);
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 0;
		finance();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page += 1;
		finance();
	}

	private void showOrder() {

		// 一个自定义的布局，作为显示的内容
		if (pop == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.pay_infor, null);

			LinearLayout ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
			final ImageView iv_all = (ImageView) view.findViewById(R.id.iv_all);

			LinearLayout ll_out = (LinearLayout) view.findViewById(R.id.ll_out);
			final ImageView iv_out = (ImageView) view.findViewById(R.id.iv_out);

			LinearLayout ll_add = (LinearLayout) view.findViewById(R.id.ll_add);
			LinearLayout ll_shou = (LinearLayout) view.findViewById(R.id.ll_shou);
			final ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);

			// The three option rows act like radio buttons: each shows only its own check icon and
			// sets style, and nothing is fetched until ll_shou is tapped.
			ll_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					iv_all.setVisibility(View.VISIBLE);
					iv_out.setVisibility(View.GONE);
					iv_add.setVisibility(View.GONE);
					style = "0";

				}
			});
			ll_out.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					iv_all.setVisibility(View.GONE);
					iv_out.setVisibility(View.VISIBLE);
					iv_add.setVisibility(View.GONE);
					style = "1";
				}
			});

			ll_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					iv_all.setVisibility(View.GONE);
					iv_out.setVisibility(View.GONE);
					iv_add.setVisibility(View.VISIBLE);
					style = "2";
				}
			});
			ll_shou.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Applies the chosen filter. The title changes first, then the first page is
					// fetched with the new style.
					if ("0".equals(style)) {
						tv_title.setText("收支明细");
					}
					if ("1".equals(style)) {
						tv_title.setText("支出");
						Log.v("", "iii");
					}
					if ("2".equals(style)) {
						tv_title.setText("收入");
					}
					// Resetting to page 0 makes onSuccess clear the rows left from the previous
					// filter before adding the new ones.
					page = 0;
					finance();
					pop.popupWindowDismiss();
					pop = null;
				}
			});
			pop = new PopupWindowView(this, w, h, view, ll_attion, 3);

			pop.getwindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

					pop = null;
				}
			});
		}
	}

	/** 收入支出 */
	private void finance() {
		Type t = new TypeToken<BaseModel<ArrayList<Finance>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<Finance>> task = new BaseAsyncTask<ArrayList<Finance>>(this, t, InterfaceFinals.INF_FINANCE,
				false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("nextPage", page + "");
		// Page size is fixed at ten, so nextPage 2 asks for records 21 to 30 when the server
		// counts pages from 0.
		datas.put("pageSize", "10");
		// getUserData() must return a user here, as this class starts no login flow of its own.
		datas.put("modelId", getUserData().getTid());
		datas.put("type", style);
		task.execute(datas);
	}
}
