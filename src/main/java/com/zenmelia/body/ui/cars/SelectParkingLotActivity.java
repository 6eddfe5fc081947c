/*
 * Lists parking spots for the village id passed in the "data" extra, page by page, and returns the
 * tapped one to the caller. Requests go out from onResume and from the pull-to-refresh header and
 * footer, all through findCarPositionNoRegedit with the current page. onSuccess appends each
 * page's answer to list, which backs the adapter. A tap returns the spot's positionNo as "parkpos"
 * and its tid as "parkposId" with result code 1, which RegistParkingLotActivity reads.
 */
package com.zenmelia.body.ui.cars;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.SelectParkingLotAdapter;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.CarPosition;
import com.zenmelia.body.widget.PullToRefreshView;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class SelectParkingLotActivity extends BaseInteractActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener{



    private ListView lv_Park;
    /**
     * obj holds the latest page from the server; list gathers all pages shown so far and is the
     * adapter's backing list.
     */
    private ArrayList<CarPosition> obj,list;
    private SelectParkingLotAdapter adapter;
    private String id;
    /**
     * page is the page number sent as nextPage, with 0 as the first page.
     */
    private int page=0, HashMap;
    private PullToRefreshView listview;
    public SelectParkingLotActivity() {
        super(R.layout.act_selectparkinglot);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(BaseModel res) {
        switch(res.getInfCode()){
            case InterfaceFinals.INF_GETPARKLOTS:


                // Both refresh indicators are stopped, whichever one started the load.
                listview.onHeaderRefreshComplete();
                listview.onFooterRefreshComplete();
                obj=(ArrayList<CarPosition>)res.getObject();
                // The list is cleared only when a first-page answer arrives, so older rows stay on
                // screen until then.
                if(page==0){
                    list.clear();
                }

                if(obj.isEmpty() || obj.size()<=0){
                    // An empty later page steps page back, so the next footer pull asks for the
                    // same page again: after page 2 comes back empty, page is 1 and the next pull
                    // requests 2.
                    if (page!=0){
                        page-=1;
                    }

                }else {
                    list.addAll(obj);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the first page on every resume; its answer replaces the list.
        id=(String) getIntent().getSerializableExtra("data");
        page=0;
        findCarPositionNoRegedit(id);
    }

    @Override
    protected void findView() {
        tv_title.setText("选择车位");
        list=new ArrayList<CarPosition>();
        listview=(PullToRefreshView) findViewById(R.id.listview) ;
        listview.setOnHeaderRefreshListener(SelectParkingLotActivity.this);
        listview.setOnFooterRefreshListener(SelectParkingLotActivity.this);
        lv_Park=(ListView) findViewById(R.id.lv_Park) ;
        adapter=new SelectParkingLotAdapter(this,list);
        lv_Park.setAdapter(adapter);
        lv_Park.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list, the same list the adapter shows.
                String parkpos=list.get(position).getPositionNo();
                String parkposId=list.get(position).getTid();
                Intent in=new Intent();
                in.putExtra("parkpos",parkpos);
                in.putExtra("parkposId",parkposId);
                setResult(1,in);
                finish();
            }
        });

    }

    @Override
    protected void refreshView() {

    }

    private void findCarPositionNoRegedit(String id) {
        Type type = new TypeToken<BaseModel<ArrayList<CarPosition>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<CarPosition>> task = new BaseAsyncTask<ArrayList<CarPosition>>(this, type,
                InterfaceFinals.INF_GETPARKLOTS, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nextPage", page + "");
        // builderId carries the village id given by the caller.
        params.put("builderId",id);
        task.execute(params);
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The footer asks for the next page, and its answer is appended to the list.
        page++;
        findCarPositionNoRegedit(id);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The header reloads from page 0, so its answer replaces the list.
        page = 0;
        findCarPositionNoRegedit(id);
    }
}
