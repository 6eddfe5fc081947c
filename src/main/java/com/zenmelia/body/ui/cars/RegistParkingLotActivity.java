/*
 * Lets a member register a parking spot or edit a registered one. The owner's name and phone are
 * typed in, and the area, village and spot are picked in steps, each step needing the one before
 * it. The "flag" entry of the incoming "data" map, kept in tag, picks the mode in findView: "2"
 * shows a single spot row for a known place, "1" shows empty area, village and spot rows, and "3"
 * fills them with the stored values. Each onResume requests the province list, which feeds three
 * linked wheels in a popup; the texts chosen on those wheels become the area. Village and spot
 * come back through onActivityResult from SelectVillageActivity and SelectParkingLotActivity, and
 * the submit button sends either a registration or an update whose answer arrives in onSuccess.
 */
package com.zenmelia.body.ui.cars;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.CarPosition;
import com.zenmelia.body.obj.CitysObj;
import com.zenmelia.body.obj.ProvinceObj;
import com.zenmelia.body.widget.MyEditText;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.net.BaseAsyncTask;
import com.zenmelia.util.VerifyUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistParkingLotActivity extends BaseInteractActivity implements View.OnClickListener {

    private TextView tv_right, tv_carpos;
    private LinearLayout ll_area, ll_village, ll_park, ll_selectPos,ll_home,ll_left1;
    private TextView tv_area, tv_village, tv_parkLot,tv_village1;
    /**
     * id is the village sent to the spot list; it starts as the intent's villageId and is replaced
     * by each village result. parkposId is the spot picked in the spot list and is what both
     * requests send as positionNoId; parkId is the stored spot that an update falls back to when
     * none was picked.
     */
    private   String id, name, parkpos ,parkposId,posId,posName,parkNo,parkId,villageId;
    private MyEditText et_name, et_phone;
    /**
     * preCity and preVillage hold the area and village text from before a new pick, so a change
     * can clear what depends on them. provinceText, cityText and areaText track the wheels'
     * current choices.
     */
    private String preCity, preVillage,areaText,cityText,provinceText;
    private ArrayList<CitysObj> cityList;
    /**
     * provinces, citys and qus are the name lists loaded into the province, city and district
     * wheels.
     */
    private ArrayList<String> provinces, citys, qus;
    /**
     * These three flags only select which wheel initData loads.
     */
    private static final int PROVINCE_FLAG = 1;
    private static final int CITY_FLAG = 2;
    private static final int COUNY_FLAG = 4;
    private PopupWindowView pwv;
    /**
     * view is the picker layout inflated once in findView and passed to every popup opened from
     * the area row, so it holds the same three wheels each time.
     */
    private View view;
    private ArrayList<ProvinceObj> provinceList;
    private TextView tv_cancel, tv_sure;
    private ScrollerNumberPicker province, city, couny;
    /**
     * tag holds the intent's flag: "2" shows the single spot row, and "3" is the only value that
     * submits an update instead of a registration.
     */
    private  String area,ownerName,ownerPhone,villageName,tag;
    private CarPosition carPosition;
    private LinearLayout ll_parent;
    private HashMap<String,String> map;

    public RegistParkingLotActivity() {
        super(R.layout.act_registparklot);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order, and the first that fails shows its message and stops: name
            // present and at least two characters after trimming, phone present, the spot fields
            // of the current mode, and last the phone format.
            case R.id.tv_right:
                //获取输入框中的内容
                String s=et_name.getText().toString();
                //定义正则表达式
                Pattern p= Pattern.compile("[0-9]*");
                Matcher m=p.matcher(s);
                if (m.matches()){
                }
                Pattern p2= Pattern.compile("[a-zA-Z]");
                Matcher m2=p2.matcher(s);
                if (m2.matches()){
                }
                Pattern p1= Pattern.compile("[\u4e00-\u9fa5]");
                Matcher m1=p1.matcher(s);
                if (m1.matches()){
                }
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    showToast("请填写车主姓名");
                    return;
                }
                // The length is taken after trimming, so an entry of "  a " counts as one
                // character and is refused.
                if (et_name.getText().toString().trim().length()<2){
                    showToast("请至少输入两个字符");
                    return;
                }
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    showToast("请填写车主电话");
                    return;
                }
                // ll_home is visible only for flag "2", where only the single spot row must be
                // filled; in the other modes area, village and spot are all required.
                if (ll_home.getVisibility()==View.VISIBLE){
                    if (TextUtils.isEmpty(tv_carpos.getText().toString())) {
                        showToast("请选择车位");
                        return;
                    }

                }else {
                    if (TextUtils.isEmpty(tv_area.getText().toString())) {
                        showToast("请选择区域");
                        return;
                    }
                    if (TextUtils.isEmpty(tv_village.getText().toString())) {
                        showToast("请选择小区");
                        return;
                    }
                    if (TextUtils.isEmpty(tv_parkLot.getText().toString())) {
                        showToast("请选择车位");
                        return;
                    }
                }
                // VerifyUtil.isMobileNO decides the phone format, and a request goes out only when
                // it accepts the typed number.
                if (VerifyUtil.isMobileNO(et_phone.getText().toString()))
                {
                    // Flag "3" sends an update, answered with INF_EDICARPOSINFO. Any other flag registers a
                    // new spot, answered with INF_REGISTCARPOS.
                    if("3".equals(tag)){
                        updateCarPosition();

                    }else {
                        regeditCarPosition();
                    }
                }
                else {
                    showToast("请输入正确手机号");
                }
                break;
            case R.id.ll_area:
                hideKeyboard(v);
                // The current area is remembered so that tv_sure can tell whether the user picked a
                // different one.
                preCity=tv_area.getText().toString();
                // The picker cannot open until the province list requested in onResume has arrived
                // with INF_GETPROVINCELIST.
                if(provinceList==null){
                    showToast("请检查网络");
                }else {
                    // w and h come from the base activity. The popup shows the picker view built
                    // in findView and is placed against ll_parent.
                    pwv = new PopupWindowView(RegistParkingLotActivity.this, w, h, view,
                            ll_parent, 2);

                }
                break;
            case R.id.tv_cancel:
                // pwv stays null until the area row has opened a popup with the province list
                // loaded, so the check avoids dismissing nothing.
                if (pwv != null) {
                    pwv.popupWindowDismiss();
                }
                break;
            case R.id.tv_sure:
                if (pwv != null) {
                    pwv.popupWindowDismiss();
                }
                // The area text is the three wheel texts joined with no separator. If the popup is
                // confirmed without turning a wheel, the first entries stored by initData are
                // used.
                tv_area.setText(provinceText+cityText+areaText);
                // A different area makes the chosen village and spot invalid, so both are cleared.
                if (!TextUtils.isEmpty(preCity) && !tv_area.getText().toString().equals(preCity)) {
                    tv_village.setText("");
                    tv_parkLot.setText("");
                }
                break;
            case R.id.ll_village:
                if (TextUtils.isEmpty(tv_area.getText().toString())) {
                    showToast("请选择区域");
                    return;
                }
                // preVillage is kept so onActivityResult can clear the spot when a different
                // village comes back.
                preVillage=tv_village.getText().toString();
                // The area text goes to SelectVillageActivity with request code 1.
                // onActivityResult ignores the request code and tells the answer apart by its
                // extras.
                startActivityForResult(SelectVillageActivity.class, tv_area.getText().toString(), 1);
                break;
            case R.id.ll_park:
                if (TextUtils.isEmpty(tv_village.getText().toString())) {
                    showToast("请选择小区");
                    return;
                }
                // id is the chosen village: the "id" extra of the village result, or in edit mode
                // the space's villageId. SelectParkingLotActivity sends it as builderId.
                startActivityForResult(SelectParkingLotActivity.class, id, 1);
                break;
            case R.id.ll_selectPos:
                // villageId is assigned last, so it wins over posId when both are present. If
                // neither is set, id keeps its earlier value.
                if(!TextUtils.isEmpty(posId)){
                    id=posId;
                }
                if(!TextUtils.isEmpty(villageId)){
                    id=villageId;
                }
                startActivityForResult(SelectParkingLotActivity.class, id, 1);
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_REGISTCARPOS:
               // After a registration, MyCarPosActivity is opened with tag "1" and this screen
               // closes.
               showToast("已提交审核认证，认证通过后可发布");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("tag","1");
                startActivity(MyCarPosActivity.class,map);
                finish();
                break;
            case InterfaceFinals.INF_GETPROVINCELIST:
                // Only the first province and that province's first city feed the lower wheels
                // here, which needs the province list and its first city list to hold at least one
                // entry. Later wheel stops reload the lower wheels through setListener.
                provinceList=(ArrayList<ProvinceObj>) res.getObject();

                provinces=new ArrayList<String>();
                if(provinceList!=null){
                    for (ProvinceObj o:provinceList){
                        provinces.add(o.getName());
                    }
                    initData(PROVINCE_FLAG,provinces);
                    citys=new ArrayList<String>();
                    cityList=provinceList.get(0).getSubList();
                    for (CitysObj  o:cityList){
                        citys.add(o.getName());
                    }
                    initData(CITY_FLAG,citys);
                    qus=cityList.get(0).getSubList();
                    initData(COUNY_FLAG,qus);

                }

                break;
            case InterfaceFinals.INF_EDICARPOSINFO:
                // A successful update closes the screen without opening another.
                showToast("修改车位信息成功");
                finish();
                break;
        }
    }
    private void setListener() {
        // Cascades the wheels: a province stop reloads the city wheel and resets the districts to
        // that province's first city, a city stop reloads the districts, and a district stop only
        // records its text. In each listener the id parameter is the wheel position, and it hides
        // the id field.
        province.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {
                // A stop on an empty entry keeps the previous texts and lists.
                if (TextUtils.isEmpty(text))
                    return;
                provinceText = text;
                cityList=provinceList.get(id).getSubList();

                // The names go into a local list, so the citys field still holds the list built in
                // onSuccess.
                ArrayList<String> citys=new ArrayList<String>();
                for (CitysObj o:cityList){
                    citys.add(o.getName());
                }
                initData(CITY_FLAG, citys);
                qus=cityList.get(0).getSubList();
                initData(COUNY_FLAG,qus);
            }
        });

        city.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {
                if (TextUtils.isEmpty(text))
                    return;
                cityText = text;

                // cityList is the list the province listener set last, so the position indexes the
                // cities currently shown on the wheel.
                qus=cityList.get(id).getSubList();
                initData(COUNY_FLAG,qus);
            }
        });

        couny.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {
                if (TextUtils.isEmpty(text))
                    return;
                areaText = text;
            }
        });
    }



    /**
     * 初始化数据
     */
    private void initData(int flag, ArrayList<String> data) {
        // Loads one wheel, selects its first entry and stores that entry as the current text, so
        // the area text is filled even before the user turns a wheel. A null district list leaves
        // the district wheel and areaText as they were.
        switch (flag) {
            case PROVINCE_FLAG:
                province.setData(data);
                if (data.size() > 1) {
                    province.setDefault(0);
                    provinceText = data.get(0);
                } else {
                    province.setDefault(0);
                    provinceText = data.get(0);
                }
                break;
            case CITY_FLAG:
                city.setData(data);
                if (data.size() > 1) {
                    city.setDefault(0);
                    cityText = data.get(0);
                } else {
                    city.setDefault(0);
                    cityText = data.get(0);
                }
                break;
            case COUNY_FLAG:
                if(data!=null){
                    couny.setData(data);
                    if (data.size() > 1) {
                        couny.setDefault(0);
                        areaText = data.get(0);
                    } else {
                        couny.setDefault(0);
                        areaText = data.get(0);
                    }
                }
                break;

        }
    }


    @Override
    protected void getData() {
        // Every value comes from the serializable "data" map. Without the map all these fields
        // stay null, findView applies no mode, and submitting sends a registration.
        map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        if(map!=null){
            tag=map.get("flag");
            posId=map.get("posId");
            posName=map.get("posName");
            area=map.get("area");
            ownerName=map.get("ownerName");
            ownerPhone=map.get("ownerPhone");
            villageName=map.get("villageName");
            parkNo=map.get("parkNo");
            parkId=map.get("parkId");
            villageId=map.get("villageId");
            // id starts as the stored village so that, in edit mode, the spot list can open before
            // a village is picked again.
            id=villageId;

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested on each resume, including the return from the village and spot
        // screens. Each answer rebuilds the wheels and resets them and their texts to the first
        // entries, while tv_area keeps its text.
        findOpenProvinceCityDistrict();
    }

    @Override
    protected void findView() {

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("提交");
        tv_right.setOnClickListener(this);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_village = (TextView) findViewById(R.id.tv_village);
        tv_village1= (TextView) findViewById(R.id.tv_village1);
        tv_parkLot = (TextView) findViewById(R.id.tv_parkLot);
        tv_carpos=(TextView)findViewById(R.id.tv_carpos) ;
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        ll_area.setOnClickListener(this);
        ll_village = (LinearLayout) findViewById(R.id.ll_village);
        ll_village.setOnClickListener(this);
        ll_park = (LinearLayout) findViewById(R.id.ll_park);
        ll_park.setOnClickListener(this);
        ll_selectPos=(LinearLayout)findViewById(R.id.ll_selectPos) ;
        ll_selectPos.setOnClickListener(this);
        et_name = (MyEditText) findViewById(R.id.et_name);
        et_phone = (MyEditText) findViewById(R.id.et_phone);
        ll_home=(LinearLayout)findViewById(R.id.ll_home);
        ll_left1=(LinearLayout)findViewById(R.id.ll_left1);
        ll_parent=(LinearLayout)findViewById(R.id.ll_parent) ;


        view=LayoutInflater.from(this).inflate(R.layout.pop_citypicker,null);
        tv_cancel=(TextView)view.findViewById(R.id.tv_cancel) ;
        tv_cancel.setOnClickListener(this);
        tv_sure=(TextView)view.findViewById(R.id.tv_sure) ;
        tv_sure.setOnClickListener(this);

        province=(ScrollerNumberPicker) view.findViewById(R.id.province) ;
        city=(ScrollerNumberPicker) view.findViewById(R.id.city) ;
        couny=(ScrollerNumberPicker) view.findViewById(R.id.couny) ;
        setListener();
        /**
         *  flag=1  注册
         *
         */


        if(!TextUtils.isEmpty(tag)){
            // Flag "2" titles the screen with posName and shows only the single spot row. Flags
            // "1" and "3" show the area, village and spot rows, and "3" also fills them and the
            // owner fields from the intent.
            if (tag.equals("2")){
                tv_title.setText(posName);
                tv_village1.setText(posName);
                ll_home.setVisibility(View.VISIBLE);
                ll_left1.setVisibility(View.GONE);

            }else if(tag.equals("1")){
                tv_title.setText("注册车位");
                ll_home.setVisibility(View.GONE);
                ll_left1.setVisibility(View.VISIBLE);

            }else if(tag.equals("3")) {
                tv_title.setText("修改车位");
                ll_home.setVisibility(View.GONE);
                ll_left1.setVisibility(View.VISIBLE);
                tv_area.setText(area);
                tv_village.setText(villageName);
                tv_parkLot.setText(parkNo);
                et_name.setText(ownerName);
                et_phone.setText(ownerPhone);
            }
        }
    }

    @Override
    protected void refreshView() {

    }

    private void findOpenProvinceCityDistrict() {
        // The answer is parsed as a BaseModel wrapping a list of ProvinceObj and reaches onSuccess
        // under INF_GETPROVINCELIST.
        Type type = new TypeToken<BaseModel<ArrayList<ProvinceObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<ProvinceObj>> task = new BaseAsyncTask<ArrayList<ProvinceObj>>(this, type,
                InterfaceFinals.INF_GETPROVINCELIST, true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("", "");
        task.execute(params);
    }


    private void regeditCarPosition() {
        Type type = new TypeToken<BaseModel<CarPosition>>() {
        }.getType();
        BaseAsyncTask<CarPosition> task = new BaseAsyncTask<CarPosition>(this, type,
                InterfaceFinals.INF_REGISTCARPOS, false);
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(et_name.getText().toString())) {
            params.put("ownerName", et_name.getText().toString());
        }
        if (!TextUtils.isEmpty(et_phone.getText().toString())) {
            params.put("ownerTelephone", et_phone.getText().toString());
        }
        // positionNoId is sent only after a spot has come back from the spot list on this screen.
        if (parkposId!=null) {
            params.put("positionNoId", parkposId);
        }
        // memberId is left out when there is no user data.
        if (getUserData() != null) {
            params.put("memberId", getUserData().getTid());
        }
        task.execute(params);
    }


    private void updateCarPosition() {
        Type type = new TypeToken<BaseModel<CarPosition>>() {
        }.getType();
        BaseAsyncTask<CarPosition> task = new BaseAsyncTask<CarPosition>(this, type,
                InterfaceFinals.INF_EDICARPOSINFO, true);
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(et_name.getText().toString())) {
            params.put("ownerName", et_name.getText().toString());
        }
        if (!TextUtils.isEmpty(et_phone.getText().toString())) {
            params.put("ownerTelephone", et_phone.getText().toString());
        }
        // A spot picked on this screen wins; otherwise the stored parkId from the intent is sent,
        // so an edit that keeps its spot still names it.
        if(!TextUtils.isEmpty(parkposId)){
            params.put("positionNoId", parkposId);
        }else {
            params.put("positionNoId", parkId);
        }
        if (getUserData() != null) {
            params.put("memberId", getUserData().getTid());
        }
        task.execute(params);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens answer with result code 1. A village result carries "name" and "id",
        // a spot result "parkpos" and "parkposId"; each sets only its own fields.
        if (resultCode == 1) {
            // Both extras are read on every result, so name and parkpos hold only the latest
            // result's values, and the extra a result lacks comes back null.
            name = data.getStringExtra("name");
            parkpos = data.getStringExtra("parkpos");
            if (name != null) {
                id = data.getStringExtra("id");
                tv_village.setText(name);
            }
            // Picking a different village clears the spot.
            if (!TextUtils.isEmpty(preVillage) && !preVillage.equals(tv_village.getText().toString())) {
                tv_parkLot.setText("");
            }
            if (parkpos != null) {
                parkposId=data.getStringExtra("parkposId");
                // The spot text goes to whichever spot row the current mode shows.
                if(ll_home.getVisibility()==View.VISIBLE){
                    tv_carpos.setText(parkpos);
                }else {
                    tv_parkLot.setText(parkpos);
                }
            }

        }
    }

}
