/*
 * Shows a form for publishing an existing parking space, either as short rent with a start and end
 * date and time or as long rent with a weekday cycle and a daily time range, and then sends it to
 * the server. getData reads the space from the launching intent, and findView wires the views and
 * calls initdata to fill them. Each tap on a picker row stores a code in flag before opening a
 * popup, and the popup's confirm button reads flag to choose which TextView to fill. The submit
 * button checks the short-rent times and calls publishCarPosition, whose reply arrives in
 * onSuccess or onFail. Each instance joins the shared EmptyApplication.carPos list, so back or the
 * left icon finishes every activity in that list together.
 */
package com.zenmelia.body.ui.cars;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.CarPosition;
import com.zenmelia.body.ui.wheelview.ArrayWheelAdapter;
import com.zenmelia.body.ui.wheelview.NumericWheelAdapter;
import com.zenmelia.body.ui.wheelview.OnWheelChangedListener;
import com.zenmelia.body.ui.wheelview.WheelView;
import com.zenmelia.body.widget.PopupWindowView;
import com.zenmelia.log.Log;
import com.zenmelia.net.BaseAsyncTask;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing OnClickListener lets one switch in onClick serve the picker rows, the submit
 * button, the rent switch and the weekday rows inside the week popup.
 */
public class CarPosOfMineActivity extends BaseInteractActivity implements OnClickListener {

    private ScrollerNumberPicker years, months, days;
    /**
     * These hold the wheels of the picker popup built most recently. Both showTimePicker and
     * showWeekPicker assign wv_time, so it refers to whichever of them ran last.
     */
    private WheelView wv_year, wv_month, wv_day, wv_time, wv_minute;
    /**
     * A popup is built only while its field is null, and cancel or confirm sets the field back to
     * null after dismissing it. An open picker is therefore not built twice, and the next tap
     * builds a fresh one.
     */
    private PopupWindowView popDate, popTime, popWeek;

    private LinearLayout ll_parent, ll_startDay, ll_startTime, ll_setCycle, ll_endDay, ll_endTime, ll_writes, ll_shortRent, ll_longRent, ll_startTime1, ll_endTime1, ll_write;

    private ImageView iv_rent, iv_Sunday, iv_Monday, iv_Tuesday, iv_Wednesday, iv_Thursday, iv_Friday, iv_Saturday;

    private LinearLayout ll_Sunday, ll_Monday, ll_Tuesday, ll_Wednesday, ll_Thursday, ll_Friday, ll_Saturday;

    private TextView year, month, day, tv_startDay, tv_startTime, tv_endDay, tv_endTime, tv_name, tv_phone, tv_area, tv_village, tv_carNum, tv_illustrate, tv_setCycle,
            tv_cancel, tv_sure, tv_short, tv_long, tv_right, tv_Sunday, tv_Monday, tv_Tuesday, tv_Wednesday, tv_Thursday, tv_Friday, tv_Saturday, tv_startTime1, tv_endTime1;

    /**
     * Holds the labels of the checked weekdays in Sunday-to-Saturday order. selectText rebuilds it
     * each time the week popup is confirmed.
     */
    private ArrayList<String> weekList;

    /**
     * Tells the open picker which field to fill: "1" start day, "4" end day, "2" and "5"
     * short-rent start and end time, "3" and "6" long-rent start and end time, "7" the week cycle.
     * The time picker also reads it when first built, to choose the hour it starts on.
     */
    private String flag = null;

    private View view;

    /**
     * Added to a year-wheel index to get the year. showDatePicker sets it to the current year,
     * the wheel's first entry, e.g. index 3 gives the year three years from now.
     */
    private static int START_YEAR = 2015;

    private ArrayList<String> yearsList = new ArrayList<String>();

    private ArrayList<String> monthsList = new ArrayList<String>();

    private ArrayList<String> daysList = new ArrayList<String>();// 存放日数据，如1,2,3，...，31

    private String[] day_str1;
    private String[] day_str2;
    private String[] day_str3;
    private String[] day_str4;

    int sum_year = 0;
    int sum_month = 0;
    int sum_day = 0;

    /**
     * Recreated with the pattern "00" before each use, so 5 formats as "05" and 12 stays "12".
     */
    private DecimalFormat decimal;

    private StringBuilder weekStr;

    /**
     * The 1-based month last chosen on the month wheel, written by its change listener; wheel
     * index 1 gives 2.
     */
    private int month_num;

    /**
     * The space being published, taken from the intent. publishCarPosition reads its tid, so
     * submitting needs it to be non-null.
     */
    private CarPosition carPositionVo;

    private HashMap<String, Object> map;

    /**
     * Set during the submit check to the minute-precision pattern "yyyy-MM-dd HH:mm".
     */
    private SimpleDateFormat formatter;

    private Date curDate;

    /**
     * Both are recreated on each submit and reused for every comparison. compareTo is positive
     * when c1 is the later of the two.
     */
    private Calendar c1, c2;

    /**
     * Copied from carPositionVo in getData for use by initdata. startday, starttime, endday and
     * endtime are set only for records whose lendType is "2".
     */
    private String ownerName, ownerPhone, area, villageName, parkNo, editFlag, discountNight, hourPrice, discountLastLend, startday, starttime, endday, endtime;

    public CarPosOfMineActivity() {
        super(R.layout.act_carposofmine);
    }

    @Override
    public void onClick(View v) {
        // A picker row only records its code in flag and opens its popup; the value is written
        // later by the popup's confirm handler, which reads flag.
        switch (v.getId()) {
            case R.id.iv_rent:
                // iv_rent's selected state is kept in step with the panels: selected means the
                // short-rent panel is visible. publishCarPosition reads iv_rent while the submit
                // check reads ll_shortRent, so any change here must update both together.
                if (iv_rent.isSelected()) {
                    iv_rent.setSelected(false);
                    tv_short.setTextColor(getResources().getColor(R.color.tff8901));
                    tv_long.setTextColor(getResources().getColor(R.color.t999896));
                    ll_shortRent.setVisibility(View.GONE);
                    ll_longRent.setVisibility(View.VISIBLE);
                } else {
                    iv_rent.setSelected(true);
                    tv_long.setTextColor(getResources().getColor(R.color.tff8901));
                    tv_short.setTextColor(getResources().getColor(R.color.t999896));
                    ll_shortRent.setVisibility(View.VISIBLE);
                    ll_longRent.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_startDay:
                flag = "1";
                showDatePicker();
                break;

            case R.id.ll_startTime:
                flag = "2";
                showTimePicker();
                break;
            case R.id.ll_endDay:
                flag = "4";
                showDatePicker();
                break;

            case R.id.ll_endTime:
                flag = "5";
                showTimePicker();
                break;

            case R.id.ll_setCycle:
                flag = "7";
                showWeekPicker();
                break;
            case R.id.ll_startTime1:
                flag = "3";
                showTimePicker();
                break;
            case R.id.ll_endTime1:
                flag = "6";
                showTimePicker();
                break;
            // Only the short-rent panel is checked; in long-rent mode the tap goes straight to
            // publishCarPosition. Each break below ends the whole switch, so a failed check skips
            // publishing.
            case R.id.tv_right:

                c1 = Calendar.getInstance();
                c2 = Calendar.getInstance();
                if (ll_shortRent.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(tv_startDay.getText().toString())) {
                        showToast("请选择开始日期");
                        break;
                    }
                    if (TextUtils.isEmpty(tv_startTime.getText().toString())) {
                        showToast("请选择开始时间");
                        break;
                    }

                    if (TextUtils.isEmpty(tv_endDay.getText().toString())) {
                        showToast("请选择结束日期");
                        break;
                    }
                    if (TextUtils.isEmpty(tv_endTime.getText().toString())) {
                        showToast("请选择结束时间");
                        break;
                    }

                    // Formatting now and parsing it back with the minute pattern drops the
                    // seconds. Only a start earlier than the current minute is refused: now at
                    // 10:30:45 becomes 10:30, and a start of 10:30 gives res 0 and passes.
                    formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    curDate = new Date(System.currentTimeMillis());
                    if (!TextUtils.isEmpty(tv_startDay.getText().toString()) && !TextUtils.isEmpty(tv_startTime.getText().toString())) {
                        String now = formatter.format(curDate);
                        String start = tv_startDay.getText().toString() + " " + tv_startTime.getText().toString();
                        // If a text fails to parse, control goes to the empty catch, and this
                        // check is skipped instead of blocking the submit.
                        try {
                            c1.setTime(formatter.parse(now));
                            c2.setTime(formatter.parse(start));
                            int res = c1.compareTo(c2);
                            if (res > 0) {
                                showToast("开始时间应大于等于系统当前时间");
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The end must be strictly later than the start. Equal times give res 0 and
                    // are refused.
                    if ((!TextUtils.isEmpty(tv_endDay.getText().toString()) && !TextUtils.isEmpty(tv_endTime.getText().toString()))) {
                        String start = tv_startDay.getText().toString() + " " + tv_startTime.getText().toString();
                        String end = tv_endDay.getText().toString() + " " + tv_endTime.getText().toString();
                        try {
                            c1.setTime(formatter.parse(start));
                            c2.setTime(formatter.parse(end));
                            int res = c1.compareTo(c2);
                            if (res >= 0) {
                                showToast("结束时间应大于开始时间");
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
                    String start_str = tv_startDay.getText().toString() + " " + tv_startTime.getText().toString();
                    String end_str = tv_endDay.getText().toString() + " " + tv_endTime.getText().toString();
                    try {
                        c1.setTime(sdf.parse(start_str));
                        c2.setTime(sdf.parse(end_str));
                        int result = c1.compareTo(c2);
                        Log.i("====result==========" + result);
                        if (result >= 0) {
                            showToast("结束时间应大于开始时间");
                            break;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                // Reached in long-rent mode, or in short-rent mode when no check above broke out
                // of the switch.
                publishCarPosition();
                break;

            case R.id.ll_Sunday:
                // Each weekday row in the week popup toggles its check image between visible and
                // gone. selectText later treats a visible image as a chosen day.
                if (iv_Sunday.getVisibility() == View.GONE) {
                    iv_Sunday.setVisibility(View.VISIBLE);
                } else {
                    iv_Sunday.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_Monday:
                if (iv_Monday.getVisibility() == View.GONE) {
                    iv_Monday.setVisibility(View.VISIBLE);
                } else {
                    iv_Monday.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_Tuesday:
                if (iv_Tuesday.getVisibility() == View.GONE) {
                    iv_Tuesday.setVisibility(View.VISIBLE);
                } else {
                    iv_Tuesday.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_Wednesday:
                if (iv_Wednesday.getVisibility() == View.GONE) {
                    iv_Wednesday.setVisibility(View.VISIBLE);
                } else {
                    iv_Wednesday.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_Thursday:
                if (iv_Thursday.getVisibility() == View.GONE) {
                    iv_Thursday.setVisibility(View.VISIBLE);
                } else {
                    iv_Thursday.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_Friday:
                if (iv_Friday.getVisibility() == View.GONE) {
                    iv_Friday.setVisibility(View.VISIBLE);
                } else {
                    iv_Friday.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_Saturday:
                if (iv_Saturday.getVisibility() == View.GONE) {
                    iv_Saturday.setVisibility(View.VISIBLE);
                } else {
                    iv_Saturday.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Only the publish reply is handled.
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_PUBLISHCARPOS:
                showToast("发布车位成功");
                // This local map holds the extras for the next screen and hides the field of the
                // same name.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("tag", "2");
                startActivity(MyCarPosActivity.class, map);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(BaseModel res) {
        // Runs the base class's handling first, then shows the server's message.
        super.onFail(res);
        showToast(res.getMessage());
    }

    @Override
    protected void getData() {
        // Registers this screen in the shared list that back and the left icon finish in one
        // sweep.
        EmptyApplication.carPos.add(CarPosOfMineActivity.this);
        // Expects a HashMap extra "data" holding a CarPosition under "carPositionVo" and a String
        // under "flag".
        map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        carPositionVo = (CarPosition) map.get("carPositionVo");
        editFlag = (String) map.get("flag");
        if (carPositionVo != null) {
            ownerName = carPositionVo.getOwnerName();
            ownerPhone = carPositionVo.getOwnerTelephone();
            // Area, village name and the three price values all come from the builder info of the
            // space's park.
            area = carPositionVo.getBuildPark().getBuilderInfo().getArea();
            villageName = carPositionVo.getBuildPark().getBuilderInfo().getName();
            parkNo = carPositionVo.getPositionNo();
            discountNight = carPositionVo.getBuildPark().getBuilderInfo().getDiscountNight();
            hourPrice = carPositionVo.getBuildPark().getBuilderInfo().getHourPrice();
            discountLastLend = carPositionVo.getBuildPark().getBuilderInfo().getDiscountLastLend();

            // Only records with lendType "2" have their stored begin and end split. Each value is
            // split on spaces, with index 0 going to the day and index 1 to the time, so it needs
            // a space between the two.
            if (!TextUtils.isEmpty(carPositionVo.getLendType()) && carPositionVo.getLendType().equals("2")) {
                if (!TextUtils.isEmpty(carPositionVo.getReleaseBeginTime())) {
                    String str_begin[] = carPositionVo.getReleaseBeginTime().split(" ");
                    startday = str_begin[0];
                    starttime = str_begin[1];
                }
                if (!TextUtils.isEmpty(carPositionVo.getReleaseEndTime())) {
                    String str_end[] = carPositionVo.getReleaseEndTime().split(" ");
                    endday = str_end[0];
                    endtime = str_end[1];
                }
            }
        }
    }

    @Override
    protected void findView() {
        // tv_right, the header's right button, acts as the submit action handled in onClick.
        tv_title.setText("我的车位");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("提交");
        tv_right.setOnClickListener(this);
        iv_rent = (ImageView) findViewById(R.id.iv_rent);
        iv_rent.setOnClickListener(this);
        // The screen starts in long-rent mode: iv_rent is unselected and the short-rent panel
        // hidden, matching the pairing that onClick keeps.
        iv_rent.setSelected(false);
        tv_short = (TextView) findViewById(R.id.tv_short);
        tv_long = (TextView) findViewById(R.id.tv_long);
        tv_startDay = (TextView) findViewById(R.id.tv_startDay);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_startTime1 = (TextView) findViewById(R.id.tv_startTime1);
        tv_endDay = (TextView) findViewById(R.id.tv_endDay);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        tv_endTime1 = (TextView) findViewById(R.id.tv_endTime1);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_village = (TextView) findViewById(R.id.tv_village);
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);
        tv_illustrate = (TextView) findViewById(R.id.tv_illustrate);
        tv_setCycle = (TextView) findViewById(R.id.tv_setCycle);
        ll_startDay = (LinearLayout) findViewById(R.id.ll_startDay);
        ll_startTime = (LinearLayout) findViewById(R.id.ll_startTime);
        ll_startTime1 = (LinearLayout) findViewById(R.id.ll_startTime1);
        ll_setCycle = (LinearLayout) findViewById(R.id.ll_setCycle);
        ll_endDay = (LinearLayout) findViewById(R.id.ll_endDay);
        ll_endTime = (LinearLayout) findViewById(R.id.ll_endTime);
        ll_endTime1 = (LinearLayout) findViewById(R.id.ll_endTime1);
        ll_shortRent = (LinearLayout) findViewById(R.id.ll_shortRent);
        ll_longRent = (LinearLayout) findViewById(R.id.ll_longRent);
        ll_writes = (LinearLayout) findViewById(R.id.ll_writes);
        ll_startDay.setOnClickListener(this);
        ll_startTime.setOnClickListener(this);
        ll_startTime1.setOnClickListener(this);
        ll_setCycle.setOnClickListener(this);
        ll_endDay.setOnClickListener(this);
        ll_endTime.setOnClickListener(this);
        ll_endTime1.setOnClickListener(this);
        ll_shortRent.setVisibility(View.GONE);
        ll_longRent.setVisibility(View.VISIBLE);
        tv_short.setTextColor(getResources().getColor(R.color.tff8901));
        tv_long.setTextColor(getResources().getColor(R.color.t999896));
        // The left icon finishes every activity in the shared list, including this one once
        // getData has registered it. It then empties the list so finished activities are not kept.
        iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < EmptyApplication.carPos.size(); i++) {
                    EmptyApplication.carPos.get(i).finish();
                }
                EmptyApplication.carPos.clear();
            }
        });
        // initdata reads fields that getData fills, so getData must have run before this point.
        initdata();
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, this also finishes every other registered screen and
        // clears the list.
        super.onBackPressed();
        for (int i = 0; i < EmptyApplication.carPos.size(); i++) {
            EmptyApplication.carPos.get(i).finish();
        }
        EmptyApplication.carPos.clear();
    }

    /**
     * Fills the form from the fields read in getData. With no carPositionVo, the screen keeps the
     * defaults set in findView.
     */
    private void initdata() {
        if (carPositionVo != null) {
            tv_name.setText(ownerName);
            tv_phone.setText(ownerPhone);
            tv_area.setText(area);
            tv_village.setText(villageName);
            tv_carNum.setText(parkNo);
            // A missing long-rent discount is shown as 0.
            if (!TextUtils.isEmpty(discountLastLend)) {
                tv_illustrate.setText("时租" + hourPrice + "元/小时;夜间折扣率" + discountNight + ";长租折扣率" + discountLastLend + ";");
            } else {
                tv_illustrate.setText("时租" + hourPrice + "元/小时;夜间折扣率" + discountNight + ";长租折扣率" + "0;");
            }

            // Only editFlag "0" restores the saved rent mode and times. Any other value, or none,
            // keeps the long-rent defaults from findView.
            if (!TextUtils.isEmpty(editFlag) && editFlag.equals("0")) {
                // lendType "1" is long rent: the saved cycle text and the plain begin and end
                // times go straight into the long-rent fields.
                if (carPositionVo.getLendType().equals("1")) {
                    iv_rent.setSelected(false);
                    tv_short.setTextColor(getResources().getColor(R.color.tff8901));
                    tv_long.setTextColor(getResources().getColor(R.color.t999896));
                    ll_shortRent.setVisibility(View.GONE);
                    ll_longRent.setVisibility(View.VISIBLE);
                    tv_setCycle.setText(carPositionVo.getReleasePeriod());
                    tv_startTime1.setText(carPositionVo.getReleaseBeginTime());
                    tv_endTime1.setText(carPositionVo.getReleaseEndTime());
                } else {
                    // Any other lendType shows the short-rent panel, filled with the day and time
                    // parts split in getData.
                    iv_rent.setSelected(true);
                    tv_long.setTextColor(getResources().getColor(R.color.tff8901));
                    tv_short.setTextColor(getResources().getColor(R.color.t999896));
                    ll_shortRent.setVisibility(View.VISIBLE);
                    ll_longRent.setVisibility(View.GONE);
                    Log.i("======carPositionVo.getReleaseBeginTime()=======" + carPositionVo.getReleaseBeginTime());
                    Log.i("======carPositionVo.getReleaseEndTime()=======" + carPositionVo.getReleaseEndTime());

                    tv_startDay.setText(startday);
                    tv_startTime.setText(starttime);
                    tv_endDay.setText(endday);
                    tv_endTime.setText(endtime);
                }
            }
        }
    }

    @Override
    protected void refreshView() {

    }

    /**
     * Builds year, month and day wheels preset to today. On confirm it writes "yyyy-MM-dd" into
     * tv_startDay or tv_endDay, chosen by flag, and it does nothing while popDate is still set.
     */
    private void showDatePicker() {
        if (popDate == null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Setting START_YEAR to this year makes wheel index 0 this year, so adding START_YEAR
            // to any index gives the actual year.
            START_YEAR = year;
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);

            String[] months_big = { "1", "3", "5", "7", "8", "10", "12" }; // 大月份的月份
            String[] months_little = { "4", "6", "9", "11" }; // 小月份的月份
            final List<String> list_big = Arrays.asList(months_big);
            final List<String> list_little = Arrays.asList(months_little);

            View view = LayoutInflater.from(this).inflate(R.layout.pop_pickview, null);
            wv_year = (WheelView) view.findViewById(R.id.year);

            tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(CarPosOfMineActivity.this);

            tv_sure = (TextView) view.findViewById(R.id.tv_sure);
            tv_sure.setOnClickListener(CarPosOfMineActivity.this);

            // 年
            yearsList = new ArrayList<String>();
            monthsList = new ArrayList<String>();
            daysList = new ArrayList<String>();
            int sum_year = year;
            yearsList.add(year + "年"); // 把年放入数组yearsList
            // The year wheel lists 36 years: this year and the next 35.
            for (int i = 0; i < 35; i++) {
                sum_year++;
                yearsList.add(sum_year + "年");
            }
            String[] year_str = new String[yearsList.size()]; // 把yearsList数组里面数据放入year_str；
            for (int i = 0; i < yearsList.size(); i++) {
                year_str[i] = yearsList.get(i);
            }

            wv_year.setAdapter(new ArrayWheelAdapter<String>(year_str, 100));
            wv_year.setCyclic(true); // 可循环滚动
            // year - START_YEAR is 0 here, so the wheel opens on this year.
            wv_year.setCurrentItem(year - START_YEAR);// 设置当前起始的item
            // 月
            wv_month = (WheelView) view.findViewById(R.id.month);
            int sum_month = 0;
            for (int i = 0; i < 12; i++) {
                sum_month++;
                monthsList.add(sum_month + "月");
            }
            String[] month_str = new String[monthsList.size()];
            for (int i = 0; i < monthsList.size(); i++) {
                month_str[i] = monthsList.get(i);
            }
            wv_month.setAdapter(new ArrayWheelAdapter<String>(month_str, 100));
            wv_month.setCyclic(true); // 可循环滚动
            // Calendar.MONTH is 0-based, matching the wheel, where index 0 shows "1月".
            wv_month.setCurrentItem(month);

            // 日
            wv_day = (WheelView) view.findViewById(R.id.day);
            wv_day.setCyclic(true); // 可循环滚动
            // The day wheel's first length follows today's month. Month index 1 becomes the String
            // "2", which is in neither list, so it falls through to the February branch.
            int sum_day = 0;
            // 判断大小月及是否闰年,用来确定"日"的数据
            if (list_big.contains(String.valueOf(month + 1))) {
                for (int i = 0; i < 31; i++) {
                    sum_day++;
                    daysList.add(sum_day + "日");
                }
                String[] day_str = new String[daysList.size()];
                for (int i = 0; i < daysList.size(); i++) {
                    day_str[i] = daysList.get(i);
                }
                wv_day.setAdapter(new ArrayWheelAdapter<String>(day_str, 100));
            } else if (list_little.contains(String.valueOf(month + 1))) {
                for (int i = 0; i < 30; i++) {
                    sum_day++;
                    daysList.add(sum_day + "日");
                }
                String[] day_str = new String[daysList.size()];
                for (int i = 0; i < daysList.size(); i++) {
                    day_str[i] = daysList.get(i);
                }
                wv_day.setAdapter(new ArrayWheelAdapter<String>(day_str, 100));
            } else {
                // 闰年
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    // Under the Gregorian rule a year divisible by 4 but not by 100, or divisible
                    // by 400, is a leap year. A year divisible by 100 but not by 400 gets 28 days.
                    for (int i = 0; i < 29; i++) {
                        sum_day++;
                        daysList.add(sum_day + "日");
                    }
                    String[] day_str = new String[daysList.size()];
                    for (int i = 0; i < daysList.size(); i++) {
                        day_str[i] = daysList.get(i);
                    }
                    wv_day.setAdapter(new ArrayWheelAdapter<String>(day_str, 100));
                } else {
                    for (int i = 0; i < 28; i++) {
                        sum_day++;
                        daysList.add(sum_day + "日");
                    }
                    String[] day_str = new String[daysList.size()];
                    for (int i = 0; i < daysList.size(); i++) {
                        day_str[i] = daysList.get(i);
                    }
                    wv_day.setAdapter(new ArrayWheelAdapter<String>(day_str, 100));
                }
            }
            // The day index is the day minus one, so the 15th is index 14.
            wv_day.setCurrentItem(day - 1);

            // Turning the year can only change February's length. The day adapter is replaced by a
            // numeric range from 1 to N for the chosen month and year, so the day index still maps
            // to the day minus one.
            OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    decimal = new DecimalFormat("00");
                    // newValue is the year index, so year_num is the actual year.
                    int year_num = newValue + START_YEAR;
                    // 判断大小月及是否闰年,用来确定"日"的数据
                    if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                        NumericWheelAdapter adapter = new NumericWheelAdapter(1, 31);
                        wv_day.setAdapter(adapter);
                    } else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                        NumericWheelAdapter adapter = new NumericWheelAdapter(1, 30);
                        wv_day.setAdapter(adapter);
                    } else {
                        // Only February reaches this branch; the leap test is run on the chosen
                        // year, not today's year.
                        if ((year_num % 4 == 0 && year_num % 100 != 0) || (year_num % 400 == 0))
                            wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                        else
                            wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            };

            OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Maps month indices 0..11 to 1..12. Index 1 gives month_num 2, February,
                    // whose length then depends on the year wheel.
                    month_num = (newValue) % 12 + 1;
                    // 判断大小月及是否闰年,用来确定"日"的数据
                    if (list_big.contains(String.valueOf(month_num))) {
                        wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                    } else if (list_little.contains(String.valueOf(month_num))) {
                        wv_day.setAdapter(new NumericWheelAdapter(1, 30));
                    } else {
                        // Rebuilds the actual year from the year wheel's index, as the year
                        // listener does, to settle February's length.
                        if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0)
                                || (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
                            wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                        else
                            wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                    }

                }
            };

            OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {

                }
            };
            wv_year.addChangingListener(wheelListener_year);
            wv_month.addChangingListener(wheelListener_month);
            wv_day.addChangingListener(wheelListener_day);
            // getDimension returns pixels, and all three wheels use that size for their text.
            int textSize = (int) getResources().getDimension(R.dimen.dim36);
            wv_day.TEXT_SIZE = textSize;
            wv_month.TEXT_SIZE = textSize;
            wv_year.TEXT_SIZE = textSize;
            if (popDate != null) {
                popDate.popupWindowDismiss();
            }
            // Creating popDate marks the picker as open. Cancel and confirm reset it to null, so
            // the next tap rebuilds the picker with a fresh today.
            popDate = new PopupWindowView(CarPosOfMineActivity.this, w, h, view, ll_writes, 2);

            // These listeners replace the activity listener set on the same buttons above, so
            // cancel and confirm are handled here and not in onClick.
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popDate != null) {
                        popDate.popupWindowDismiss();
                        popDate = null;
                    }
                }
            });

            tv_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    decimal = new DecimalFormat("00");

                    if (flag.equals("1")) {
                        // For example, year index 1, month index 2 and day index 4 give March 5th
                        // of next year, as "yyyy-03-05": the yyyy-MM-dd form the submit check parses.
                        tv_startDay.setText((wv_year.getCurrentItem() + START_YEAR) + "-" + decimal.format(wv_month.getCurrentItem() % 12 + 1) + "-" + decimal.format(wv_day.getCurrentItem() + 1));
                    } else if (flag.equals("4")) {
                        // Uses the same format for the end day, which the submit check joins with
                        // tv_endTime and parses.
                        tv_endDay.setText((wv_year.getCurrentItem() + START_YEAR) + "-" + decimal.format(wv_month.getCurrentItem() % 12 + 1) + "-" + decimal.format(wv_day.getCurrentItem() + 1));
                    }

                    if (popDate != null) {
                        popDate.popupWindowDismiss();
                        popDate = null;
                    }
                }
            });
        }

    }

    /**
     * Builds hour and minute wheels. On confirm it writes "HH:mm" into one of four time fields,
     * chosen by flag.
     */
    @SuppressLint("SimpleDateFormat")
    private void showTimePicker() {
        if (popTime == null) {

            View view = LayoutInflater.from(this).inflate(R.layout.pop_timepicker, null);
            wv_time = (WheelView) view.findViewById(R.id.time);
            wv_minute = (WheelView) view.findViewById(R.id.minute);

            tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_sure = (TextView) view.findViewById(R.id.tv_sure);

            // The local formatter and curDate hide the fields of the same names. str is the
            // current hour, from "00" to "23".
            SimpleDateFormat formatter = new SimpleDateFormat("HH");
            Date curDate = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate);

            // Minute labels run from "00" to "59", so the minute index equals the minute.
            String[] str_minute = new String[60];
            for (int i = 0; i < str_minute.length; i++) {
                if (String.valueOf(i).length() == 1) {
                    str_minute[i] = "0" + i;
                } else {
                    str_minute[i] = String.valueOf(i);
                }
            }
            // Hour labels are shifted: index i shows hour i + 1, and index 23 shows "00". For
            // example, index 9 shows "10".
            String[] str_time = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
                    "00" };
            wv_minute.setAdapter(new ArrayWheelAdapter<String>(str_minute, 100));
            wv_minute.setCyclic(true); // 可循环滚动
            wv_minute.setCurrentItem(0);

            wv_time.setAdapter(new ArrayWheelAdapter<String>(str_time, 100));
            wv_time.setCyclic(true); // 可循环滚动

            // Presets the hour wheel ahead of now. If the current hour is 10, start pickers open
            // on index 11, labelled "12", and end pickers on index 12, labelled "13".
            if (flag.equals("5") || flag.equals("6")) {
                wv_time.setCurrentItem(Integer.parseInt(str) + 2);
            } else if (flag.equals("2") || flag.equals("3")) {
                wv_time.setCurrentItem(Integer.parseInt(str) + 1);
            }

            // The listener body is empty, so turning either wheel writes nothing until confirm.
            OnWheelChangedListener wheelListener_time = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                }
            };

            wv_time.addChangingListener(wheelListener_time);
            wv_minute.addChangingListener(wheelListener_time);

            int textSize = (int) getResources().getDimension(R.dimen.dim36);
            wv_time.TEXT_SIZE = textSize;
            wv_minute.TEXT_SIZE = textSize;

            // As with popDate, a non-null popTime blocks a rebuild until cancel or confirm clears
            // it.
            popTime = new PopupWindowView(CarPosOfMineActivity.this, w, h, view, ll_writes, 2);

            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popTime != null) {
                        popTime.popupWindowDismiss();
                        popTime = null;
                    }
                }
            });

            tv_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    decimal = new DecimalFormat("00");
                    if (flag.equals("2")) {// 开始时间
                        // Turns the index back into its label: index + 1 is the hour, and 24,
                        // which comes from index 23, is written as "00". Index 13 with minute
                        // index 5 gives "14:05".
                        if (decimal.format(wv_time.getCurrentItem() + 1).equals("24")) {
                            tv_startTime.setText("00:" + decimal.format(wv_minute.getCurrentItem()));
                        } else {
                            tv_startTime.setText(decimal.format(wv_time.getCurrentItem() + 1) + ":" + decimal.format(wv_minute.getCurrentItem()));
                        }
                    } else if (flag.equals("3")) {// 开始时间
                        if (decimal.format(wv_time.getCurrentItem() + 1).equals("24")) {
                            tv_startTime1.setText("00:" + decimal.format(wv_minute.getCurrentItem()));
                        } else {
                            tv_startTime1.setText(decimal.format(wv_time.getCurrentItem() + 1) + ":" + decimal.format(wv_minute.getCurrentItem()));
                        }
                    } else if (flag.equals("5")) {// 结束时间
                        if (decimal.format(wv_time.getCurrentItem() + 1).equals("24")) {
                            tv_endTime.setText("00:" + decimal.format(wv_minute.getCurrentItem()));
                        } else {
                            tv_endTime.setText(decimal.format(wv_time.getCurrentItem() + 1) + ":" + decimal.format(wv_minute.getCurrentItem()));
                        }
                    } else if (flag.equals("6")) {// 结束时间
                        if (decimal.format(wv_time.getCurrentItem() + 1).equals("24")) {
                            tv_endTime1.setText("00:" + decimal.format(wv_minute.getCurrentItem()));
                        } else {
                            tv_endTime1.setText(decimal.format(wv_time.getCurrentItem() + 1) + ":" + decimal.format(wv_minute.getCurrentItem()));
                        }
                    }
                    if (popTime != null) {
                        popTime.popupWindowDismiss();
                        popTime = null;
                    }
                }
            });
        }
    }

    /**
     * Builds the weekday popup. Its rows send taps to onClick, which toggles their check images,
     * and confirm writes the checked days into tv_setCycle.
     */
    @SuppressLint("SimpleDateFormat")
    private void showWeekPicker() {
        if (popWeek == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_weekpicker, null);
            wv_time = (WheelView) view.findViewById(R.id.time);

            tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_sure = (TextView) view.findViewById(R.id.tv_sure);

            tv_Sunday = (TextView) view.findViewById(R.id.tv_Sunday);
            tv_Monday = (TextView) view.findViewById(R.id.tv_Monday);
            tv_Tuesday = (TextView) view.findViewById(R.id.tv_Tuesday);
            tv_Wednesday = (TextView) view.findViewById(R.id.tv_Wednesday);
            tv_Thursday = (TextView) view.findViewById(R.id.tv_Thursday);
            tv_Friday = (TextView) view.findViewById(R.id.tv_Friday);
            tv_Saturday = (TextView) view.findViewById(R.id.tv_Saturday);

            // The check images are rebound to the newly inflated popup, so onClick's weekday cases
            // toggle these. Their starting visibility comes from the layout, not from choices made
            // in an earlier popup.
            iv_Sunday = (ImageView) view.findViewById(R.id.iv_Sunday);
            iv_Monday = (ImageView) view.findViewById(R.id.iv_Monday);
            iv_Tuesday = (ImageView) view.findViewById(R.id.iv_Tuesday);
            iv_Wednesday = (ImageView) view.findViewById(R.id.iv_Wednesday);
            iv_Thursday = (ImageView) view.findViewById(R.id.iv_Thursday);
            iv_Friday = (ImageView) view.findViewById(R.id.iv_Friday);
            iv_Saturday = (ImageView) view.findViewById(R.id.iv_Saturday);

            ll_Sunday = (LinearLayout) view.findViewById(R.id.ll_Sunday);
            ll_Sunday.setOnClickListener(this);
            ll_Monday = (LinearLayout) view.findViewById(R.id.ll_Monday);
            ll_Monday.setOnClickListener(this);
            ll_Tuesday = (LinearLayout) view.findViewById(R.id.ll_Tuesday);
            ll_Tuesday.setOnClickListener(this);
            ll_Wednesday = (LinearLayout) view.findViewById(R.id.ll_Wednesday);
            ll_Wednesday.setOnClickListener(this);
            ll_Thursday = (LinearLayout) view.findViewById(R.id.ll_Thursday);
            ll_Thursday.setOnClickListener(this);
            ll_Friday = (LinearLayout) view.findViewById(R.id.ll_Friday);
            ll_Friday.setOnClickListener(this);
            ll_Saturday = (LinearLayout) view.findViewById(R.id.ll_Saturday);
            ll_Saturday.setOnClickListener(this);

            popWeek = new PopupWindowView(CarPosOfMineActivity.this, w, h, view, ll_writes, 2);

            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popWeek != null) {
                        popWeek.popupWindowDismiss();
                        popWeek = null;
                    }
                }
            });

            tv_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popWeek != null) {
                        popWeek.popupWindowDismiss();
                        popWeek = null;

                        // selectText must run before the join. ArrayList.toString gives "[a, b]",
                        // and removing the brackets leaves "a, b".
                        selectText();
                        String str = weekList.toString().replace("[", "").replace("]", "");
                        // With no day checked the string is empty, and tv_setCycle keeps its
                        // previous text.
                        if (!TextUtils.isEmpty(str)) {
                            tv_setCycle.setText(str);
                        }

                    }
                }
            });
        }
    }

    /**
     * Rebuilds weekList from the popup's check images, adding each visible day's label in
     * Sunday-to-Saturday order, whatever order the days were tapped in. The week popup's views
     * must already be bound, or the image fields are still null.
     */
    protected void selectText() {
        weekList = new ArrayList<String>();
        if (iv_Sunday.getVisibility() == View.VISIBLE) {
            weekList.add(tv_Sunday.getText().toString());
        }
        if (iv_Monday.getVisibility() == View.VISIBLE) {
            weekList.add(tv_Monday.getText().toString());
        }
        if (iv_Tuesday.getVisibility() == View.VISIBLE) {
            weekList.add(tv_Tuesday.getText().toString());
        }
        if (iv_Wednesday.getVisibility() == View.VISIBLE) {
            weekList.add(tv_Wednesday.getText().toString());
        }
        if (iv_Thursday.getVisibility() == View.VISIBLE) {
            weekList.add(tv_Thursday.getText().toString());
        }
        if (iv_Friday.getVisibility() == View.VISIBLE) {
            weekList.add(tv_Friday.getText().toString());
        }
        if (iv_Saturday.getVisibility() == View.VISIBLE) {
            weekList.add(tv_Saturday.getText().toString());
        }
    }

    /**
     * Needs a non-null carPositionVo for its tid. Short rent sends full "yyyy-MM-dd HH:mm" strings.
     * Long rent sends only "HH:mm" times plus the cycle text.
     */
    private void publishCarPosition() {
        // An anonymous TypeToken subclass keeps the generic type BaseModel<CarPosition> at run
        // time, which a plain class literal cannot express. The task receives it together with the
        // publish interface code that onSuccess switches on.
        Type t = new TypeToken<BaseModel<CarPosition>>() {
        }.getType();
        BaseAsyncTask<CarPosition> task = new BaseAsyncTask<CarPosition>(CarPosOfMineActivity.this, t, InterfaceFinals.INF_PUBLISHCARPOS, false);
        HashMap<String, String> params = new HashMap<String, String>();
        // positionNoId is the space's tid, and memberId is the tid of the user returned by
        // getUserData.
        params.put("positionNoId", carPositionVo.getTid());
        params.put("memberId", getUserData().getTid());
        // Selected iv_rent means short rent, sent as lendType "2", matching the panel that the
        // submit check validated.
        if (iv_rent.isSelected()) {
            params.put("lendType", "2");
            params.put("releaseBeginTime", tv_startDay.getText().toString() + " " + tv_startTime.getText().toString());
            params.put("releaseEndTime", tv_endDay.getText().toString() + " " + tv_endTime.getText().toString());
        } else {
            // Long rent sends the cycle as the comma-joined weekday labels shown in tv_setCycle.
            // If no day was ever confirmed, it sends whatever tv_setCycle already shows.
            params.put("lendType", "1");
            params.put("releasePeriod", tv_setCycle.getText().toString());
            params.put("releaseBeginTime", tv_startTime1.getText().toString());
            params.put("releaseEndTime", tv_endTime1.getText().toString());
        }
        // onSuccess handles the reply for INF_PUBLISHCARPOS, and onFail shows the server's
        // message.
        task.execute(params);
    }
}
