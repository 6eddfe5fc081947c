/*
 * Loads the current user's coupons a page at a time into a pull-to-refresh list. Each request
 * sends the page number and the id from getUserData. onSuccess clears the shared list for page 0,
 * appends to it for later pages, and refreshes the adapter.
 */
package com.zenmelia.body.ui.carwash;

import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.MyCouponAdapter;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.TicketDetails;
import com.zenmelia.body.widget.PullToRefreshView;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged list of the member's own coupons. Paging works the same way as the coupon list: a 0-based
 * page number is sent, and responses come back through onSuccess under INF_MYCOUPON.
 */
public class MyCouponActivity extends BaseInteractActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView lv_mycoupon;
    private PullToRefreshView listview;
    /**
     * Adapter's backing list, changed in place so notifyDataSetChanged picks up the rows.
     */
    private ArrayList<TicketDetails> list;
    private ArrayList<TicketDetails> obj;
    private MyCouponAdapter adapter;
    /**
     * Page last requested; it goes back by one when a later page returns no rows.
     */
    private int page = 0;

    public MyCouponActivity() {
        super(R.layout.act_mycoupon);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            // member ticket list page
            case InterfaceFinals.INF_MYCOUPON:
                // Ends both pull indicators whichever pull started the load.
                listview.onHeaderRefreshComplete();
                listview.onFooterRefreshComplete();
                obj = (ArrayList<TicketDetails>) res.getObject();
                // A first-page result replaces all rows, and a later page is added after the rows
                // already shown.
                if (page == 0) {
                    list.clear();
                }
                if (!obj.isEmpty() && obj.size() > 0) {
                    list.addAll(obj);
                } else {
                    // Rolls back the footer increment, so requesting page 3 and getting nothing
                    // leaves page at 2, and the next footer pull retries page 3.
                    if (page != 0) {
                        page--;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page each time the screen comes to the front.
        page = 0;
        findMemberTicketDetailsById();
    }

    @Override
    protected void findView() {
        tv_title.setText("我的代金券");
        list = new ArrayList<>();
        listview = (PullToRefreshView) findViewById(R.id.listview);
        listview.setOnHeaderRefreshListener(this);
        listview.setOnFooterRefreshListener(this);
        lv_mycoupon = (ListView) findViewById(R.id.lv_mycoupon);
        adapter = new MyCouponAdapter(this, list);
        lv_mycoupon.setAdapter(adapter);
    }

    @Override
    protected void refreshView() {
    }

    private void findMemberTicketDetailsById() {
        // The TypeToken keeps the generic list type so the response can be parsed into
        // TicketDetails items.
        Type t = new TypeToken<BaseModel<ArrayList<TicketDetails>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<TicketDetails>> bat = new BaseAsyncTask(this, t,
                InterfaceFinals.INF_MYCOUPON, false);
        HashMap<String, String> map = new HashMap<>();
        map.put("nextPage", page + "");
        // The user id from getUserData goes under the "modelId" key.
        map.put("modelId", getUserData().getTid());
        bat.execute(map);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Increments before the request, and onSuccess undoes it if the page is empty.
        page += 1;
        findMemberTicketDetailsById();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 0;
        findMemberTicketDetailsById();
    }
}
