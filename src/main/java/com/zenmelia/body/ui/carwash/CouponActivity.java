/*
 * Shows a paged, pull-to-refresh list of coupons that can be bought, and starts a purchase when a
 * row's buy button is tapped. findView creates the list and hands it to the adapter; INF_COUPON
 * responses then clear or append to that same list. onResume and a header pull request page 0, and
 * a footer pull requests the next page. Each request goes through BaseAsyncTask with a Gson
 * TypeToken for the expected BaseModel payload, and onSuccess dispatches on the interface code. A
 * buy tap records the row in pos and sends the ticket and member ids. The purchase response opens
 * PayCouponActivity with both the returned order object and that row's ticket.
 */
package com.zenmelia.body.ui.carwash;

import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.CouponAdapter;
import com.zenmelia.body.adapter.OnCustomListener;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.TicketInfo;
import com.zenmelia.body.obj.TicketInfoVo;
import com.zenmelia.body.widget.PullToRefreshView;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class CouponActivity extends BaseInteractActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView lv_coupon;
    private PullToRefreshView listview;
    /**
     * Backing list shared with the adapter; it is changed in place so that notifyDataSetChanged
     * shows the new rows.
     */
    private ArrayList<TicketInfo> list;
    /**
     * Last page of tickets received.
     */
    private ArrayList<TicketInfo> obj;
    private CouponAdapter adapter;
    private TicketInfoVo ticketInfoObj;
    /**
     * Row index of the last tapped buy button. Both the purchase request and the purchase response
     * read the ticket at this index; the purchase's progress dialog keeps other taps and pulls off
     * the list until the response.
     */
    private int pos;
    /**
     * 0-based number of the page last requested; onSuccess steps it back when a later page comes
     * back empty.
     */
    private int page = 0;

    public CouponActivity() {
        super(R.layout.act_coupon);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            // ticket list page
            case InterfaceFinals.INF_COUPON:
                listview.onHeaderRefreshComplete();
                listview.onFooterRefreshComplete();
                obj = (ArrayList<TicketInfo>) res.getObject();
                // Page 0 replaces the whole list, and any later page is appended to it.
                if (page == 0) {
                    list.clear();
                }
                if (!obj.isEmpty() && obj.size() > 0) {
                    list.addAll(obj);
                } else {
                    // An empty later page undoes the footer increment: page 2 empty sets page to
                    // 1, so the next footer pull asks for page 2 again.
                    if (page != 0) {
                        page--;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            // ticket purchase
            case InterfaceFinals.INF_BUYCOUPON:
                ticketInfoObj = (TicketInfoVo) res.getObject();
                HashMap<String, Object> map = new HashMap<>();
                map.put("getOrderNum", ticketInfoObj);
                // Sends along the ticket at the row recorded when buy was tapped.
                map.put("getOrderInfo", list.get(pos));
                startActivity(PayCouponActivity.class, map);
                break;
            default:
                break;
        }
    }

    @Override
    protected void getData() {
        EmptyApplication.orderAct.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page every time the screen comes to the front.
        page = 0;
        findTicketInfoList();
    }

    @Override
    protected void findView() {
        tv_title.setText("代金券");
        list = new ArrayList<>();
        listview = (PullToRefreshView) findViewById(R.id.listview);
        listview.setOnHeaderRefreshListener(this);
        listview.setOnFooterRefreshListener(this);
        lv_coupon = (ListView) findViewById(R.id.lv_coupon);
        adapter = new CouponAdapter(this, list);
        lv_coupon.setAdapter(adapter);
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // Records the row before checking the view id, and only the buy button goes on to
                // a request.
                pos = position;
                switch (v.getId()) {
                    case R.id.tv_buyAtonce:
                        buyTicketInfo();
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

    private void findTicketInfoList() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can rebuild the
        // nested ticket list at run time.
        Type t = new TypeToken<BaseModel<ArrayList<TicketInfo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<TicketInfo>> bat = new BaseAsyncTask(this, t,
                InterfaceFinals.INF_COUPON, false);
        HashMap<String, String> map = new HashMap<>();
        map.put("nextPage", page + "");
        bat.execute(map);
    }

    private void buyTicketInfo() {
        Type t = new TypeToken<BaseModel<TicketInfoVo>>() {
        }.getType();
        BaseAsyncTask<TicketInfoVo> bat = new BaseAsyncTask(this, t,
                InterfaceFinals.INF_BUYCOUPON, true);
        HashMap<String, String> map = new HashMap<>();
        // Reads pos, which the click listener sets just before it calls this method.
        map.put("ticketId", list.get(pos).getTid());
        map.put("memberId", getUserData().getTid());
        bat.execute(map);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances to the next page before the response arrives, and onSuccess rolls it back if
        // that page turns out to be empty.
        page += 1;
        findTicketInfoList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 0;
        findTicketInfoList();
    }
}
