/*
 * Runs a parking-space booking screen. getData reads the space from the intent, parses its release
 * start, and asks the server for the member's default car, while findView shows one of two panels
 * by lend type. Type "1" gets the same-day panel with times only; any other type gets the
 * continuous panel with date plus time. Date and time popups, and the car chosen in
 * CarNumberActivity, fill the end fields and request a price. onSuccess routes each server reply
 * by its interface code. Submit checks the visible panel's fields, sends the order, and the order
 * reply opens PayOrderActivity; which panel is visible decides which text views every request
 * reads.
 */
package com.zenmelia.body.ui.predetermine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.EmptyApplication;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;
import com.zenmelia.body.obj.CarPositionVo;
import com.zenmelia.body.obj.MemberCarInfo;
import com.zenmelia.body.obj.OrderMoney;
import com.zenmelia.body.obj.PositionLendDetailsVo;
import com.zenmelia.body.ui.cars.CarNumberActivity;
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

public class PredeterActivity extends BaseInteractActivity implements
		OnClickListener {
	private CarPositionVo carPositionVo;
	private String builderName;
	private TextView tv_village, tv_carPos, tv_time, tv_allPrice, tv_stopCar,
			tv_rentinfo, tv_stopCar1, tv_allTime, tv_allPrice1, tv_allTime1,
			tv_startDate, tv_startTime, tv_endDate, tv_endTime, tv_illustrate,
			tv_startTime1, tv_endTime1, tv_submit;
	private LinearLayout ll_stopCar, ll_startDay, ll_startTime, ll_endDay, ll_endTime, ll_endTime1,
			ll_stopCar1, ll_Continuous, ll_presentDay, ll_write, ll_writes;

	private WheelView wv_year, wv_month, wv_day, wv_time, wv_minute;
	private OrderMoney obj;
	private TextView year, month, day;
	private PopupWindowView popDate = null;
	private PopupWindowView popTime = null;
	private ArrayList<String> yearsList;
	private ArrayList<String> monthsList;
	private ArrayList<String> daysList;
	private Calendar cal0, cal1;
	private Date curDt, date0;
	private String defaultCar, defaultCarId;
	private TextView tv_sure, tv_cancel;
	private SimpleDateFormat sdf;
	private DecimalFormat format;
	private DecimalFormat decimal;
	/**
	 * Static and overwritten with the current year each time the date popup is built, so a year
	 * wheel index plus this value gives the chosen year.
	 */
	private static int START_YEAR = 2015;
	private View view;
	/**
	 * tag routes the pickers: "1" is the end date, "2" the continuous end time, and "3" the
	 * same-day end time. carId stays empty until a car is picked, so requests fall back to
	 * defaultCarId.
	 */
	private String hour, positionId, tag,lendType, releaseBeginTime, releaseEndTime,
			carNo, carId, flag, money;
	private String endTime, beginTime;
	private MemberCarInfo memberObj;
	private HashMap<String, Object> map;
	private PositionLendDetailsVo orderObj;
	protected int month_num;
	private Date curDate;
	/**
	 * Both are epoch millis parsed through sdf, so for lend type "1" they hold only hour and
	 * minute on the same base day and can be compared directly.
	 */
	long curTime;
	private long releaseTime;

	public PredeterActivity() {
		super(R.layout.act_predeter);
	}

	/**
	 * Each tappable row either opens a picker or submits; the pickers and the car screen write
	 * their results back into text views that later requests read.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both car rows open the same car list with request code 1; the chosen car comes back
		// through onActivityResult.
		case R.id.ll_stopCar:
			flag = "1";
			startActivityForResult(CarNumberActivity.class, flag, 1);
			break;
		case R.id.ll_stopCar1:
			flag = "1";
			startActivityForResult(CarNumberActivity.class, flag, 1);
			break;
		case R.id.ll_endDay:
			tag = "1";
			showDatePicker();
			break;
		case R.id.ll_endTime:
			tag = "2";
			showTimePicker();
			break;
		case R.id.ll_endTime1:
			tag = "3";
			showTimePicker();
			break;
		// Validation follows whichever panel is visible: the continuous panel needs car, end date
		// and end time, the same-day panel needs car and end time. The first missing field shows a
		// toast and stops the order.
		case R.id.tv_submit:
			if(ll_Continuous.getVisibility() == View.VISIBLE){
				if (TextUtils.isEmpty(tv_stopCar.getText().toString())) {
					showToast("请选择停泊车辆");
					return ;
				} else if (TextUtils.isEmpty(tv_endDate.getText().toString())) {
					showToast("请选择结束日期");
					return ;
				}else if (TextUtils.isEmpty(tv_endTime.getText().toString())) {
					showToast("请选择结束时间");
					return ;
				}
			}else {
				if (TextUtils.isEmpty(tv_stopCar1.getText().toString())) {
					showToast("请选择停泊车辆");
					return ;
				}else if (TextUtils.isEmpty(tv_endTime1.getText().toString())) {
					showToast("请选择结束时间");
					return ;
				}
			}
			orderCarPosition();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Replies arrive here by interface code: the order reply opens payment, the price reply
		// fills the visible panel's total, and the default-car reply prefills the car field.
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_CARPOSPREDETER:
			orderObj = (PositionLendDetailsVo) res.getObject();
			startActivity(PayOrderActivity.class, orderObj);
			break;
		// The amount is formatted to two decimals, so "12.5" shows as "12.50元", followed by the
		// hour count from the same reply.
		case InterfaceFinals.INF_PREDETERAMOUT:
			obj = (OrderMoney) res.getObject();
			money = obj.getOrderMoney();
			format = new DecimalFormat("0.00");
			hour = obj.getHour();
			if (ll_Continuous.getVisibility() == View.VISIBLE) {
				tv_allPrice.setText(format.format(Double.parseDouble(money)) + "元");
				tv_allTime.setText("(共计" + hour + "小时)");
			} else if (ll_presentDay.getVisibility() == View.VISIBLE) {
				tv_allPrice1.setText(format.format(Double.parseDouble(money)) + "元");
				tv_allTime1.setText("(共计" + hour + "小时)");
			}
			break;
		case InterfaceFinals.INF_DEFULT_CATNUM:
			memberObj = (MemberCarInfo) res.getObject();
			defaultCar = memberObj.getCarNo();
			// defaultCarId is sent as carId until the user picks another car.
			defaultCarId = memberObj.getTid();
			// An empty car number leaves the field blank, so submit will still ask the user to
			// pick a car.
			if (!TextUtils.isEmpty(defaultCar)) {
				if (ll_Continuous.getVisibility() == View.VISIBLE) {
					tv_stopCar.setText(defaultCar);
				} else if (ll_presentDay.getVisibility() == View.VISIBLE) {
					tv_stopCar1.setText(defaultCar);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * findView uses builderName, carPositionVo, lendType, sdf and the parsed times set here, so
	 * this must run before findView.
	 */
	@Override
	protected void getData() {
		EmptyApplication.orderAct.add(this);
		// The default-car request is sent first; its reply lands later in onSuccess, after the
		// panels have been made visible.
		findDefaultMemberCarInfoById();
		// The intent extra "data" must be a map holding "carpositionVo" and "builderName"; a
		// missing map or space object fails on the next lines.
		map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
		carPositionVo = (CarPositionVo) map.get("carpositionVo");
		builderName = (String) map.get("builderName");
		positionId = carPositionVo.getTid();
		lendType = carPositionVo.getLendType();
		releaseBeginTime = carPositionVo.getReleaseBeginTime(); // 车位可预约开始时间
		Log.i("----------releaseBeginTime-------------=" + releaseBeginTime);
		releaseEndTime = carPositionVo.getReleaseEndTime();     // 车位可预约结束时间
		curDate = new Date(System.currentTimeMillis());
		
		// Same-day rentals carry only a clock time, so the pattern has no date part; other types
		// carry the full date and time.
		if (lendType.equals("1")) {
			sdf = new SimpleDateFormat("HH:mm");
		} else {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
		try {
			date0 = sdf.parse(releaseBeginTime); 
			// Formatting now and parsing it back drops seconds, and for "HH:mm" also the date, so
			// now and the release start share one scale. For example, release "08:00" and now
			// 09:30 gives sinceRelease of 90 minutes in millis.
			curDt = sdf.parse(sdf.format(curDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If either parse failed above, the date stays unset and these calls fail here.
		curTime = curDt.getTime();
		releaseTime=date0.getTime();
		long sinceRelease=curTime - releaseTime;
		Log.i("========================0" + sinceRelease);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void findView() {
		tv_title.setText("预定");
		tv_village = (TextView) findViewById(R.id.tv_village);

		if (!TextUtils.isEmpty(builderName)) {
			tv_village.setText(builderName);
		}
		tv_carPos = (TextView) findViewById(R.id.tv_carPos);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_rentinfo = (TextView) findViewById(R.id.tv_rentinfo);
		tv_stopCar = (TextView) findViewById(R.id.tv_stopCar);
		tv_allPrice = (TextView) findViewById(R.id.tv_allPrice);
		tv_allPrice1 = (TextView) findViewById(R.id.tv_allPrice1);
		tv_allTime = (TextView) findViewById(R.id.tv_allTime);
		tv_allTime1 = (TextView) findViewById(R.id.tv_allTime1);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		tv_startDate = (TextView) findViewById(R.id.tv_startDate);
		tv_startTime = (TextView) findViewById(R.id.tv_startTime);
		tv_startTime1 = (TextView) findViewById(R.id.tv_startTime1);
		tv_endDate = (TextView) findViewById(R.id.tv_endDate);
		tv_endTime = (TextView) findViewById(R.id.tv_endTime);
		tv_endTime1 = (TextView) findViewById(R.id.tv_endTime1);
		tv_illustrate = (TextView) findViewById(R.id.tv_illustrate);
		tv_stopCar1 = (TextView) findViewById(R.id.tv_stopCar1);

		ll_stopCar = (LinearLayout) findViewById(R.id.ll_stopCar);
		ll_stopCar.setOnClickListener(this);
		ll_stopCar1 = (LinearLayout) findViewById(R.id.ll_stopCar1);
		ll_stopCar1.setOnClickListener(this);
		ll_Continuous = (LinearLayout) findViewById(R.id.ll_Continuous);
		ll_presentDay = (LinearLayout) findViewById(R.id.ll_presentDay);
		ll_startTime = (LinearLayout) findViewById(R.id.ll_startTime);
		ll_endDay = (LinearLayout) findViewById(R.id.ll_endDay);
		ll_endDay.setOnClickListener(this);
		ll_endTime = (LinearLayout) findViewById(R.id.ll_endTime);
		ll_endTime.setOnClickListener(this);
		ll_endTime1 = (LinearLayout) findViewById(R.id.ll_endTime1);
		ll_endTime1.setOnClickListener(this);
		ll_writes = (LinearLayout) findViewById(R.id.ll_writes);
		
		tv_carPos.setText(carPositionVo.getPositionNo());
		// Dashes become dots only for display; the raw release times are still used for the
		// booking.
		if (!TextUtils.isEmpty(releaseBeginTime)) {
			beginTime = releaseBeginTime.replaceAll("-", ".");
		}
		if (!TextUtils.isEmpty(releaseEndTime)) {
			endTime = releaseEndTime.replaceAll("-", ".");
		}
		tv_time.setText(beginTime + "-" + endTime); // 预约时间
		// An empty long-rent discount is shown as "0" so the rate line never prints "null".
		if (!TextUtils.isEmpty(carPositionVo.getDiscountLastLend())) {
			tv_illustrate.setText("时租" + carPositionVo.getHourPrice()
					+ "元/小时;夜间折扣率" + carPositionVo.getDiscountNight()
					+ ";长租折扣率" + carPositionVo.getDiscountLastLend() + ";");
		} else {
			tv_illustrate.setText("时租" + carPositionVo.getHourPrice()
					+ "元/小时;夜间折扣率" + carPositionVo.getDiscountNight()
					+ ";长租折扣率" + "0" + ";");
		}
		// The start of the booking is the later of the release start and now: a space released in
		// the future starts then, one already released starts at the current minute.
		if (lendType.equals("1")) {
			ll_presentDay.setVisibility(View.VISIBLE);
			ll_Continuous.setVisibility(View.GONE);
			if(releaseTime - curTime >= 0){
				tv_startTime1.setText(sdf.format(releaseTime));
			}else{
				tv_startTime1.setText(sdf.format(curTime));
			}
		}else if (lendType.equals("2")) {
			ll_presentDay.setVisibility(View.GONE);
			ll_Continuous.setVisibility(View.VISIBLE);
			if(releaseTime - curTime >= 0){
				// The "yyyy-MM-dd HH:mm" text splits at its single space into a date part and a
				// time part for the two start fields.
				String start = sdf.format(releaseTime);
				String[] array = start.split(" ");
				tv_startDate.setText(array[0]);
				tv_startTime.setText(array[1]);
			}else{
				String start = sdf.format(curTime);
				String[] array = start.split(" ");
				tv_startDate.setText(array[0]);
				tv_startTime.setText(array[1]);
			}
			
		}
	}

	@Override
	protected void refreshView() {

	}

	/**
	 * 设置日期
	 */

	private void showDatePicker() {
		// The popup is built only while popDate is null; both popup buttons reset it to null, so
		// every later open rebuilds the wheels from the current date.
		if (popDate == null) {
			Calendar calendar = Calendar.getInstance();
			int curYear = calendar.get(Calendar.YEAR);
			int curMonth = calendar.get(Calendar.MONTH);
			int curDate = calendar.get(Calendar.DATE);
			// Month numbers are compared as strings against these lists, so the wheel's zero-based
			// index gets 1 added before lookup.
			String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
			String[] months_little = { "4", "6", "9", "11" };
			final List<String> list_big = Arrays.asList(months_big);
			final List<String> list_little = Arrays.asList(months_little);
			View view = LayoutInflater.from(this).inflate(R.layout.pop_pickview,
					null);
			wv_year = (WheelView) view.findViewById(R.id.year);
			tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_cancel.setOnClickListener(this);
			tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			tv_sure.setOnClickListener(this);

			int i, j;
			int sum_year = curYear;
			yearsList = new ArrayList<String>();
			monthsList = new ArrayList<String>();
			daysList = new ArrayList<String>();
			// The year wheel holds the current year plus the 35 following years, 36 entries, so
			// index 0 is always the current year.
			yearsList.add(curYear + "年");
			for (i = 0; i < 35; i++) {
				sum_year++;
				yearsList.add(sum_year + "年");
			}
			String[] year_str = new String[yearsList.size()];
			for (i = 0; i < yearsList.size(); i++) {
				year_str[i] = yearsList.get(i);
			}
			wv_year.setAdapter(new ArrayWheelAdapter<String>(year_str, 100));
			wv_year.setCyclic(true);
			// Elsewhere the year is read back as index + START_YEAR, so this index and START_YEAR
			// must stay in step: the list starts at the current year.
			START_YEAR = curYear;
			wv_year.setCurrentItem(curYear - START_YEAR);

			wv_month = (WheelView) view.findViewById(R.id.month);

			int sum_month = 0;
			for (i = 0; i < 12; i++) {
				sum_month++;
				monthsList.add(sum_month + "月");
			}
			String[] month_str = new String[monthsList.size()];
			for (i = 0; i < monthsList.size(); i++) {
				month_str[i] = monthsList.get(i);
			}
			wv_month.setAdapter(new ArrayWheelAdapter<String>(month_str, 100));
			wv_month.setCyclic(true);
			// Calendar.MONTH is zero-based, which matches the wheel index directly: index 0 is
			// labelled "1月".
			wv_month.setCurrentItem(curMonth);

			wv_day = (WheelView) view.findViewById(R.id.day);
			wv_day.setCyclic(true);
			// 判断大小月及是否闰年,用来确定"日"的数据
			int sum_day = 0;
			// The day count follows the current month: 31 for long months, 30 for short ones, and
			// for February 29 when the year is divisible by 4 but not by 100, or divisible by 400,
			// otherwise 28. For example, current month index 3 gives "4", a short month, so 30
			// days.
			if (list_big.contains(String.valueOf(curMonth + 1))) {
				for (j = 0; j < 31; j++) {
					sum_day++;
					daysList.add(sum_day + "日");
				}
				String[] day_str = new String[daysList.size()];
				for (i = 0; i < daysList.size(); i++) {
					day_str[i] = daysList.get(i);
				}
				wv_day.setAdapter(new ArrayWheelAdapter<String>(day_str, 100));
			} else if (list_little.contains(String.valueOf(curMonth + 1))) {
				for (j = 0; j < 30; j++) {
					sum_day++;
					daysList.add(sum_day + "日");
				}
				String[] day_str = new String[daysList.size()];
				for (i = 0; i < daysList.size(); i++) {
					day_str[i] = daysList.get(i);
				}
				wv_day.setAdapter(new ArrayWheelAdapter<String>(day_str, 100));
			} else {
				// 闰年
				if ((curYear % 4 == 0 && curYear % 100 != 0)
						|| (curYear % 400 == 0))
					for (j = 0; j < 29; j++) {
						sum_day++;
						daysList.add(sum_day + "日");
					}
				else
					for (j = 0; j < 28; j++) {
						sum_day++;
						daysList.add(sum_day + "日");
					}
				String[] day_str = new String[daysList.size()];
				for (i = 0; i < daysList.size(); i++) {
					day_str[i] = daysList.get(i);
				}
				wv_day.setAdapter(new ArrayWheelAdapter<String>(day_str, 100));
			}
			// Day of month is one-based and the wheel index is zero-based, so day 5 selects index
			// 4.
			wv_day.setCurrentItem(curDate - 1);

			// 为年、月绑定监听器,以确定"日"的数据
			OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

				// Changing the year matters only for February, but the day adapter is rebuilt for
				// the selected month in every case, with numeric labels in place of the initial
				// "日" labels.
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					decimal = new DecimalFormat("00");
					int year_num = newValue + START_YEAR;
					if (list_big.contains(String.valueOf(wv_month
							.getCurrentItem() + 1))) {
						NumericWheelAdapter adapter = new NumericWheelAdapter(
								1, 31);
						wv_day.setAdapter(adapter);
					} else if (list_little.contains(String.valueOf(wv_month
							.getCurrentItem() + 1))) {
						NumericWheelAdapter adapter = new NumericWheelAdapter(
								1, 30);
						wv_day.setAdapter(adapter);
					} else {
						if ((year_num % 4 == 0 && year_num % 100 != 0)
								|| year_num % 400 == 0) {
							wv_day.setAdapter(new NumericWheelAdapter(1, 29));
						} else {
							wv_day.setAdapter(new NumericWheelAdapter(1, 28));
						}
					}
					int currentDay = wv_day.getCurrentItem();
					decimal.format(currentDay);
				}
			};

			OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {

				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					// The modulo keeps the month in 1 to 12 even if a cyclic wheel reports a
					// larger index: index 11 gives 12, a long month, so 31 days.
					month_num = newValue % 12 + 1;
					Log.i("=============newValue====" + month_num);
					if (list_big.contains(String.valueOf(month_num))) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 31));
					} else if (list_little
							.contains(String.valueOf(month_num))) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 30));
					} else {
						if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
								.getCurrentItem() + START_YEAR) % 100 != 0)
								|| (wv_year.getCurrentItem() + START_YEAR)
										% 400 == 0) {
							wv_day.setAdapter(new NumericWheelAdapter(1, 29));
						} else {
							wv_day.setAdapter(new NumericWheelAdapter(1, 28));
						}
					}
					// The day resets to the first so a previous day such as 31 cannot sit past the
					// end of a shorter month.
					wv_day.setCurrentItem(0);
				}
			};

			OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {

				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
				}
			};

			wv_year.addChangingListener(wheelListener_year);
			wv_month.addChangingListener(wheelListener_month);
			wv_day.addChangingListener(wheelListener_day);
			// The same dimension resource sizes all three wheels so their rows line up.
			int textSize = (int) getResources().getDimension(R.dimen.dim36);
			wv_day.TEXT_SIZE = textSize;
			wv_month.TEXT_SIZE = textSize;
			wv_year.TEXT_SIZE = textSize;
			if (popDate != null) {
				popDate.popupWindowDismiss();
			}
			// 确定和取消按钮
			popDate = new PopupWindowView(PredeterActivity.this, w, h, view,
					ll_writes, 2);
			// These listeners replace the activity listener set on the same buttons above, so the
			// buttons are handled here rather than in onClick.
			tv_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popDate != null) {
						popDate.popupWindowDismiss();
						popDate = null;
					}
				}
			});
			tv_sure.setOnClickListener(new OnClickListener() {// 确定

						@Override
						public void onClick(View v) {
							decimal = new DecimalFormat("00");
							// The end date is built from the three wheels with zero padding: year
							// index 0, month index 2 and day index 4 give START_YEAR then
							// "-03-05".
							tv_endDate
									.setText(wv_year.getCurrentItem() + START_YEAR
											+ "-"
											+ decimal.format(wv_month.getCurrentItem() % 12 + 1)
											+ "-"
											+ decimal.format(wv_day.getCurrentItem() + 1)
											);
							if (popDate != null) {
								popDate.popupWindowDismiss();
								popDate = null;
							}
							// A new price is requested only once the car and end time are also
							// filled, so partial input never reaches the server.
							if(ll_Continuous.getVisibility() == View.VISIBLE){
								if(!TextUtils.isEmpty(tv_stopCar.getText().toString())&&
										!TextUtils.isEmpty(tv_endTime.getText().toString())){
									getOrderCarPositionPrice();
								}
							}else{
								if(!TextUtils.isEmpty(tv_stopCar1.getText().toString())&&
										!TextUtils.isEmpty(tv_endTime.getText().toString())){
									getOrderCarPositionPrice();
								}
							}
						}
					});
		}
	}

	/**
	 * 设置时间
	 */
	@SuppressLint("SimpleDateFormat")
	private void showTimePicker() {
		// Like the date popup, it is rebuilt on each open because both buttons reset popTime to
		// null.
		if (popTime == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.pop_timepicker,
					null);
			wv_time = (WheelView) view.findViewById(R.id.time);
			wv_minute = (WheelView) view.findViewById(R.id.minute);
			tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			
			SimpleDateFormat formatter = new SimpleDateFormat("HH");     
			SimpleDateFormat formatter1 = new SimpleDateFormat("mm");
			Date curDate =  new Date(System.currentTimeMillis());
			String curHour = formatter.format(curDate); 
			String curMinute = formatter1.format(curDate); 
			
			int i;
			String[] str_minute = new String[60];
			for (i = 0; i < str_minute.length; i++) {
				if (String.valueOf(i).length() == 1) {
					str_minute[i] = "0" + i;
				} else {
					str_minute[i] = String.valueOf(i);
				}
			}
			// Hour labels are shifted so index i shows hour i+1 and the last index shows "00"; the
			// sure handler relies on this by formatting index+1 and mapping 24 to "00".
			String[] str_time = {"01","02","03","04","05","06","07","08","09","10","11","12",
					"13","14","15","16","17","18","19","20","21","22","23","00",};
			wv_minute.setAdapter(new ArrayWheelAdapter<String>(str_minute, 100));
			wv_minute.setCyclic(true);
			wv_minute.setCurrentItem(0);

			wv_time.setAdapter(new ArrayWheelAdapter<String>(str_time, 100));
			wv_time.setCyclic(true);
			// The wheel opens at the current time: hour "14" selects index 13, whose label is
			// "14".
			if(tag.equals("2") || tag.equals("3")){
				wv_time.setCurrentItem(Integer.parseInt(curHour)-1);
				wv_minute.setCurrentItem(Integer.parseInt(curMinute));
			}
			OnWheelChangedListener wheelListener_time = new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
				}
			};
			wv_time.addChangingListener(wheelListener_time);
			wv_minute.addChangingListener(wheelListener_time);
			int textSize = (int) getResources().getDimension(R.dimen.dim36);
			wv_time.TEXT_SIZE = textSize;
			wv_minute.TEXT_SIZE = textSize;

			popTime = new PopupWindowView(PredeterActivity.this, w, h, view,
					ll_writes, 2);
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
				private int result;
				@Override
				public void onClick(View v) {
					decimal = new DecimalFormat("00");
					// tag "2" writes the continuous end time and then checks that the end comes
					// after the start before pricing.
					if (tag.equals("2")) {
						Calendar c1 = Calendar.getInstance();
						Calendar c2 = Calendar.getInstance();
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						// Index 23 formats as "24", which is written as "00" to match the label
						// the user saw.
						if(decimal.format( wv_time.getCurrentItem() + 1 ).equals("24")){
							tv_endTime.setText("00" + ":"
									+ decimal.format(wv_minute.getCurrentItem()));
						}else{
							tv_endTime.setText(decimal.format( wv_time.getCurrentItem() + 1 ) + ":"
									+ decimal.format(wv_minute.getCurrentItem()));
						}
						
						// Start and end are parsed as "yyyy-MM-dd HH:mm"; an end at or before the
						// start shows a toast and returns, so the popup stays open and no price is
						// requested.
						if(!TextUtils.isEmpty(tv_endDate.getText().toString()) && 
								!TextUtils.isEmpty(tv_endTime.getText().toString())){
							String start_str = tv_startDate.getText().toString() + " " + tv_startTime.getText().toString();
							String end_str = tv_endDate.getText().toString() + " " + tv_endTime.getText().toString();
							try {
								c1.setTime(formatter.parse(start_str));
								c2.setTime(formatter.parse(end_str));
								int res = c1.compareTo(c2);
								if(res>=0){
									showToast("结束时间应大于开始时间");
									return ;
								}
							} catch (Exception e) {
								
							}
						}

						// The order check is repeated with a seconds pattern; a ParseException
						// here is only logged and the handler carries on.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String start_str = tv_startDate.getText().toString()
								+ " " + tv_startTime.getText().toString();
						String end_str = tv_endDate.getText().toString() + " "
								+ tv_endTime.getText().toString();
						try {
							c1.setTime(sdf.parse(start_str));
							c2.setTime(sdf.parse(end_str));
							int result = c1.compareTo(c2);
							Log.i("====result==========" + result);
							if (result >= 0) {
								showToast("结束时间应大于开始时间");
								return;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else if (tag.equals("3")) {
						if(decimal.format( wv_time.getCurrentItem() + 1 ).equals("24")){
							tv_endTime1.setText("00" + ":"
									+ decimal.format(wv_minute.getCurrentItem()));
						}else{
							tv_endTime1.setText(decimal.format( wv_time.getCurrentItem() + 1 ) + ":"
									+ decimal.format(wv_minute.getCurrentItem()));
						}
					} 
					// The popup closes before the field checks below, so a missing car or end date
					// leaves the chosen time in place.
					if (popTime != null) {
						popTime.popupWindowDismiss();
						popTime = null;
					}
					// The price request needs the visible panel's car, and for the continuous
					// panel also the end date; either gap shows a toast instead.
					if (ll_Continuous.getVisibility() == View.VISIBLE) {
						if (TextUtils.isEmpty(tv_stopCar.getText().toString())) {
							showToast("请选择停泊车辆");
							return ;
						} else if (TextUtils.isEmpty(tv_endDate.getText()
								.toString())) {
							showToast("请选择结束日期");
							return ;
						}
					} else if (ll_presentDay.getVisibility() == View.VISIBLE) {
						if (TextUtils.isEmpty(tv_stopCar1.getText().toString())) {
							showToast("请选择停泊车辆");
							return ;
						}
					}
					getOrderCarPositionPrice();
				}
			});
		}

	}

	/**
	 * The reply is handled in onSuccess under INF_DEFULT_CATNUM.
	 */
	private void findDefaultMemberCarInfoById() {
		// The reply is parsed as BaseModel<MemberCarInfo> through this TypeToken.
		Type t = new TypeToken<BaseModel<MemberCarInfo>>() {
		}.getType();
		BaseAsyncTask<MemberCarInfo> task = new BaseAsyncTask<MemberCarInfo>(
				this, t, InterfaceFinals.INF_DEFULT_CATNUM, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", getUserData().getTid());
		task.execute(params);
	}

	/**
	 * 订单车位
	 */
	private void orderCarPosition() {
		// The reply, parsed as BaseModel<PositionLendDetailsVo>, reaches onSuccess under
		// INF_CARPOSPREDETER and opens payment.
		Type t = new TypeToken<BaseModel<PositionLendDetailsVo>>() {
		}.getType();
		BaseAsyncTask<PositionLendDetailsVo> task = new BaseAsyncTask<PositionLendDetailsVo>(
				this, t, InterfaceFinals.INF_CARPOSPREDETER, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("positionId", positionId);
		params.put("memberId", getUserData().getTid());
		// The same-day panel sends bare times, while the continuous panel joins date and time with
		// a space, the same format the price request uses.
		if(ll_presentDay.getVisibility() == View.VISIBLE){
			params.put("lendBeginTime",  tv_startTime1.getText().toString());
			params.put("lendEndTime",tv_endTime1.getText().toString());
		}else{
			params.put("lendBeginTime", tv_startDate.getText().toString()
					+ " " + tv_startTime.getText().toString());
			params.put("lendEndTime", tv_endDate.getText().toString() + " "
					+ tv_endTime.getText().toString());
		}
		// A car picked in CarNumberActivity wins; otherwise the default car from the server reply
		// is used.
		if (TextUtils.isEmpty(carId)) {
			params.put("carId", defaultCarId);
		} else {
			params.put("carId", carId);
		}
		task.execute(params);
	}

	/**
	 * 订单价格
	 */
	private void getOrderCarPositionPrice() {
		// The reply reaches onSuccess under INF_PREDETERAMOUT, where the total and hour count are
		// shown on the visible panel.
		Type t = new TypeToken<BaseModel<OrderMoney>>() {
		}.getType();
		BaseAsyncTask<OrderMoney> task = new BaseAsyncTask<OrderMoney>(this, t,
				InterfaceFinals.INF_PREDETERAMOUT, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("positionId", positionId);
		params.put("memberId", getUserData().getTid());
		if (TextUtils.isEmpty(carId)) {
			params.put("carId", defaultCarId);
		} else {
			params.put("carId", carId);
		}
		// When neither panel is visible no time keys are sent, and the request carries only space,
		// member and car.
		if (ll_Continuous.getVisibility() == View.VISIBLE) {
			params.put("lendBeginTime", tv_startDate.getText().toString() + " "
					+ tv_startTime.getText().toString());
			params.put("lendEndTime", tv_endDate.getText().toString() + " "
					+ tv_endTime.getText().toString());
		} else if (ll_presentDay.getVisibility() == View.VISIBLE) {
			params.put("lendBeginTime", tv_startTime1.getText().toString());
			params.put("lendEndTime", tv_endTime1.getText().toString());
		}
		task.execute(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is treated as a chosen car; any other result keeps the current car
		// and carId.
		if (resultCode == 1) {
			carId = data.getStringExtra("carId");
			carNo = data.getStringExtra("carNo");
			if (ll_Continuous.getVisibility() == View.VISIBLE) {
				if (!TextUtils.isEmpty(carNo)) {
					tv_stopCar.setText(carNo);
				}
				// After a car change the price is refreshed only when the end fields are filled
				// too, matching the checks the pickers use.
				if(!TextUtils.isEmpty(tv_stopCar.getText().toString()) && !TextUtils.isEmpty(tv_endDate.getText().toString())  
						&& !TextUtils.isEmpty(tv_endTime.getText().toString())){
					getOrderCarPositionPrice();
				}
			} else if (ll_presentDay.getVisibility() == View.VISIBLE) {
				if (!TextUtils.isEmpty(carNo)) {
					tv_stopCar1.setText(carNo);
				}
				if(!TextUtils.isEmpty(tv_stopCar1.getText().toString())  
						&& !TextUtils.isEmpty(tv_endTime1.getText().toString())){
					getOrderCarPositionPrice();
				}
			}
		}
	}
}
