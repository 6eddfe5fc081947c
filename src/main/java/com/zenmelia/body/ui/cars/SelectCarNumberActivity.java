/*
 * Shows a grid of one-character choices for a licence plate and returns the tapped one to the
 * caller with result code 1. The "data" extra picks the set: "1" lists 31 region characters and
 * returns the choice as "province", and any other value lists the letters A to Z and returns it as
 * "city".
 */
package com.zenmelia.body.ui.cars;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.adapter.SelectProvinceAdapter;
import com.zenmelia.body.obj.BaseModel;

import java.util.ArrayList;

public class SelectCarNumberActivity extends BaseInteractActivity implements View.OnClickListener{
    private ArrayList<String> provinceList,cityList;
    private GridView gv_province;
    private SelectProvinceAdapter adapter;
    private String tag;
    public SelectCarNumberActivity() {
        super(R.layout.act_selectcarnumber);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(BaseModel res) {

    }

    @Override
    protected void getData() {
        // The extra is read as a plain string and compared in findView to choose the grid.
        tag=getIntent().getStringExtra("data");
    }

    @Override
    protected void findView() {
        tv_title.setText("选择车牌");
        provinceList=new ArrayList<String>();
        cityList = new ArrayList<>();
        // The arrays are copied into the lists in this order, which becomes the grid order that a
        // tapped position indexes.
        String[] province={"京","沪","粤","浙","津","渝","川","黑","吉","辽","鲁","湘","蒙","冀","新","甘","青","陕","宁","豫","晋",
                "皖","鄂","苏","藏","桂","云","赣","闽","贵","琼"};
        String[] city={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
        for (int i = 0; i < province.length; i++) {
            provinceList.add(province[i]);

        }
        for (int i = 0; i < city.length; i++) {
            cityList.add(city[i]);

        }

        gv_province=(GridView) findViewById(R.id.gv_province) ;
        // The caller's extra decides the grid: "1" shows the region characters, and any other
        // non-null value shows the letters.
        if(tag.equals("1")){
            adapter=new SelectProvinceAdapter(this,provinceList);
            gv_province.setAdapter(adapter);
            gv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list the adapter shows, so the returned text
                    // matches the tapped cell.
                    Intent in=new Intent();
                    in.putExtra("province",provinceList.get(position));
                    setResult(1,in);
                    finish();
                }
            });
        }else {
            adapter=new SelectProvinceAdapter(this,cityList);
            gv_province.setAdapter(adapter);
            gv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent in=new Intent();
                    // The letter grid returns its choice under "city", the key the caller reads
                    // for this set.
                    in.putExtra("city",cityList.get(position));
                    setResult(1,in);
                    finish();
                }
            });
        }

    }

    @Override
    protected void refreshView() {

    }
}
