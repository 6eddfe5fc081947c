/*
 * Runs one HTTP call to the server off the UI thread and delivers the parsed result to the calling
 * screen. onPreExecute may show a progress dialog. doInBackground maps InfCode to a path under
 * URL_HEAD and posts the first parameter map, and parseJson turns the reply, or an error marker,
 * into a BaseModel. onPostExecute closes the dialog and calls onSuccess, onFail or onCancel on
 * either a BaseFragment or a BaseInteractActivity. The flags cancelled and isException, set
 * earlier in the task, decide which callback runs.
 */
package com.zenmelia.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenmelia.body.BaseFragment;
import com.zenmelia.body.BaseInteractActivity;
import com.zenmelia.body.R;
import com.zenmelia.body.finals.InterfaceFinals;
import com.zenmelia.body.obj.BaseModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * T is the payload type carried inside BaseModel; a task takes one or two parameter maps and
 * yields one BaseModel.
 */
@SuppressLint("NewApi")
public class BaseAsyncTask<T> extends AsyncTask<HashMap<String, String>, Integer, BaseModel<T>> {
	protected Context mContext; // 上下文对象
	/**
	 * Besides choosing the path in doInBackground, this code is stamped onto every result model,
	 * including the error models built in parseJson.
	 */
	protected int InfCode = -1; // 调用的接口代码，用以区分正在调用哪个接口
	protected ProgressDialog proDialog; // 耗时时进度条
	protected boolean mIsShow = true; // 是否显示进度条
	/**
	 * Gson deserializes a JSON reply straight into this type, so it must describe a BaseModel<T>.
	 */
	protected Type mType; // 接口Model的类型
	protected String msg; // 进度条的提醒信息
	protected BaseFragment fragment; //当在fragment里用的时候使用这个
	/**
	 * True only for the fragment constructors. It decides whether dialogs, resource strings and
	 * callbacks go through fragment or through mContext, which stays null for fragment tasks.
	 */
	private boolean isFragment; 
	/**
	 * Set by parseJson when parsing throws; onPostExecute then reports onCancel instead of success
	 * or failure.
	 */
	protected boolean isException=false;
	/**
	 * Set by onCancelled, including when the user backs out of the progress dialog.
	 */
	private boolean cancelled; // 本任务的进度条是否被取消
	public BaseAsyncTask(Context ctx, Type t, int inf) {
		// This shorter form shows the progress dialog by default.
		this(ctx, t, inf, true);
	}

	public BaseAsyncTask(Context ctx, Type t, int inf, boolean isShow) {
		mContext = ctx;
		InfCode = inf;
		mType = t;
		mIsShow = isShow;
		msg = mContext.getResources().getString(R.string.net_request);
	}

	public BaseAsyncTask(BaseFragment baseFragment, Type t, int inf) {
		fragment = baseFragment;
		isFragment = true;
		InfCode = inf;
		mType = t;
		// mIsShow keeps its default of true, so this form always shows the dialog.
		msg = fragment.getResources().getString(R.string.net_request);
	}

	public BaseAsyncTask(BaseFragment baseFragment, Type t, int inf,boolean isShow) {
		fragment = baseFragment;
		InfCode = inf;
		isFragment = true;
		mType = t;
		mIsShow=isShow;
		msg = fragment.getResources().getString(R.string.net_request);
	}
	/**
	 * 设置进度条显示的提醒信息
	 * 
	 * @param message
	 */
	public void setDialogMsg(String message) {
		msg = message;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, so the dialog is already up while the
		// request runs.
		if(isFragment){
			if(mIsShow){
				proDialog = new ProgressDialog(fragment.getActivity());
				proDialog.setMessage(msg);
				proDialog.setCanceledOnTouchOutside(false);
				proDialog.show();
				// setCanceledOnTouchOutside only blocks taps outside the dialog; the back key
				// still cancels it. This listener then marks the task cancelled without stopping
				// the background request, whose result later goes to onCancel.
				proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						BaseAsyncTask.this.onCancelled();
					}
				});
			}
		}else{
			// The cast requires mContext to be an Activity whenever a dialog is wanted. No dialog
			// is shown for an activity that is already finishing.
			if (mContext != null && mIsShow && !((Activity) mContext).isFinishing()) {
				proDialog = new ProgressDialog(mContext);
				proDialog.setMessage(msg);
				proDialog.setCanceledOnTouchOutside(false);// 设置了点击对话框外部时不退出这个对话框
				proDialog.show();
				proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						BaseAsyncTask.this.onCancelled();
					}
				});
			}
		}
	}

	@Override
	protected BaseModel<T> doInBackground(HashMap<String, String>... params) {
		BaseModel<T> resModel = null;
		String suffix = "";
		// Each case only chooses the path appended to URL_HEAD. All cases except the photo upload
		// send params[0] through postData. An InfCode with no matching case leaves resModel null.
		switch (InfCode) {
		case InterfaceFinals.INF_LOGIN: // 登陆接口
			suffix = "/m/member/loginApp?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_VERIFYCODE: // 发送验证码
			suffix = "/m/member/sendVerityCode?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_GETPLATINFO: // 首页信息
			suffix = "/m/platInfo/getPlatInfo?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_ATTENTIONLIST: // 我关注的小区
			suffix = "/m/attentionInfo/findMyAttentionBuilderInfoList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_OPERATEATTENTIOINFO: // 关注或取消关注某小区
			suffix = "/m/attentionInfo/operateAttentionInfo?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_GETPROVINCELIST: // 查找开通城市区域
			suffix = "/m/builderInfo/findOpenProvinceCityDistrict?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_REGISTCARPOS: // 车位认购后注册接口
			suffix = "/m/carPosition/regeditCarPosition?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_PUBLISHCARPOS: // 车位发布信息
			suffix = "/m/carPosition/publishCarPosition?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_GETVILLAGEINFO: // 根据城市区域查找小区
			suffix = "/m/builderInfo/findBuilderInfoListByDistricts?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_GETPARKLOTS: // 小区剩余车位查看
			suffix = "/m/builderInfo/findCarPositionNoRegedit?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_GETMYCARLOT: // 我的车位列表
			suffix = "/m/carPosition/getMyCarPositionList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_GETMYPREDETERLIST: // 我的已借出车位
			suffix = "/m/carPosition/getMyLendCarPositionList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CARSNUMBER: // 车辆类型信息查看
			suffix = "/m/memberCarInfo/findMemberCarInfoById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_ADDNEWCARINFO: // 添加车辆
			suffix = "/m/memberCarInfo/saveMemberCarInfo?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_UPDATECARINFO: // 车辆信息编辑
			suffix = "/m/memberCarInfo/updateMemberCarInfo?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DELETECARINFO: // 车辆信息设置
			suffix = "/m/memberCarInfo/operateMemberCarInfoById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_MYCOUPON: // 查询流水
			suffix = "/m/member/findMemberTicketDetailsById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_COUPON: // 充值套餐列表
			suffix = "/m/ticketInfo/findTicketInfoList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_BUYCOUPON: // 购买洗车券
			suffix = "/m/ticketInfo/buyTicketInfo?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDSTOREINFO: // 根据区县和设定信用额度查询洗车场
			suffix = "/m/storeInfo/findLimitStoreInfoList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_EDICARPOSINFO: // 编辑车位信息
			suffix = "/m/carPosition/updateCarPosition?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DELETECARPOS: // 车位刷新接口
			suffix = "/m/carPosition/refreshCarPosition?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CANCELCARPOS: // 删除/下架车位信息
			suffix = "/m/carPosition/cancelPublishCarPosition?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_PREDETERLIST: // 所有小区信息查看
			suffix = "/m/builderInfo/findBuilderInfoList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CARPOSPREDETER: // 车位预订
			suffix = "/m/carPosition/orderCarPosition?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_BOOKDETAIL_LIST: // 查看车位借出信息无分页
			suffix = "/m/carPosition/getMyCarPositionLendList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_PREDETERAMOUT: // 获取预订车位/补交差价对话框
			suffix = "/m/carPosition/getOrderCarPositionPrice?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CANCELMYLEND: // 取消停车预订（业主操作）
			suffix = "/m/carPosition/cancelMyLendCarPosition?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DELETELMYLEND: // 删除已完成/取消的借出车位预订信息
			suffix = "/m/carPosition/deleteMyFinishLendCarPosition?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_PAYCARPOS: // 车位预订支付总流程
			suffix = "/m/carPosition/payCarPosition?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_ORDERFINISH: // 车位预订完成
			suffix = "/m/carPosition/orderFinish?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_SERVICEPHONE: // 联系我们
			suffix = "/m/serviceTelephone/findServiceTelephoneById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_ORDER_EXP: // 异常车位预定获取价格
			suffix = "/m/carPosition/orderExpCarPositionPrice?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_POSRENEW: // 异常车位预定
			suffix = "/m/carPosition/orderExpCarPosition?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_STOREINFO: // 洗车场详细信息
			suffix = "/m/storeInfo/findStoreInfoById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_PAYCOUPON: // 购买填写订单
			suffix = "/m/ticketInfo/payTicketDetails?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CANCEL_EXP: // 取消异常借出车位预订订单
			suffix = "/m/carPosition/cancelExpCarPositionOrder?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DEFULT_CATNUM: // 查询预订车辆信息
			suffix = "/m/memberCarInfo/findDefaultMemberCarInfoById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_HOSE: // 根据区县和设定信用额度查询小区
			suffix = "/m/builderInfo/findLimitBuilderInfoList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_SPEEDBACK: // 意见反馈接口
			suffix = "/m/feedback/saveFeedback?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_PHOTOUPLOAD: // 头像上传接口
			suffix = "/m/member/photoUpload?";
			// The upload needs two maps. params[0] holds the form fields and params[1] goes to
			// HttpUtil.postFile as the path map, so execute must be given both.
			resModel = postBitmap(suffix, params[0],
					params[1]);
			break;
		case InterfaceFinals.INF_SAVECASH: // 信用额度申请
			suffix = "/m/cashInfo/saveCashInfo?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINANCE: // 查询余额
			suffix = "/m/member/findMemberFinanceById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_PAYFINANCE: // 支付订单
			suffix = "/m/finance/getPayFinance?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_ABOUTISINFO: // 关于我们
			suffix = "/m/aboutUsInfo/findAboutUsInfo";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DOWNBUILDPARK: // 电子地图小区选择接口
			suffix = "/m/buildPark/findBuildParkList";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_BUILDERINFO: // 查询小区信息
			suffix = "/m/builderInfo/findBuilderInfoById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CARPOSITIONBYID: // 查看某个车位信息详细信息
			suffix = "/m/carPosition/findCarPositionById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_TELEPHONE: // 客服电话
			suffix = "/m/serviceTelephone/findServiceTelephoneById";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DETAILORDER: // 查询车位借出详情
			suffix = "/m/positionLendDetails/findPositionLendDetailsById?";
			resModel = postData(suffix, params[0]);
			break;	
		case InterfaceFinals.INF_VERSION: // 版本信息
			suffix = "/m/versionInfo/findVersionInfo?";
			resModel = postData(suffix, params[0]);
			break;	
		case InterfaceFinals.INF_WXPLACEORDER: // 生成微信预付单
			suffix = "/m/positionLendDetails/wxPlaceOrder?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_XYCAR: //点击图片查看车位信息
			suffix="/m/buildPark/findCarPositionByClickImage?";
			resModel=postData(suffix,params[0]);
			break;
		case InterfaceFinals.INF_BUILDERIMAGES:// 列表获取图片ID
			suffix="/m/buildPark/findBuildParkImageById?";
			resModel=postData(suffix,params[0]);
			break;
		case InterfaceFinals.INF_MEMBER:// 得到会员信息
			suffix="/m/member/findMemberById?";
			resModel=postData(suffix,params[0]);
			break;
		}
		return resModel;
	}

	/**
	 * Appends the encoded map to URL_HEAD + suffix as a query string, sends it with
	 * HttpUtil.httpGet and parses the reply the same way postData does.
	 */
	protected BaseModel<T> getData(String suffix, HashMap<String, String> data) {
		String params = getParamsByMap(data);
		String res = HttpUtil.httpGet(InterfaceFinals.URL_HEAD + suffix + params);
		return parseJson(res);
	}

	/**
	 * Passes the map and the full URL, URL_HEAD + suffix, to HttpUtil.httpPost. The reply string,
	 * whether JSON or an error marker, goes to parseJson.
	 */
	protected BaseModel<T> postData(String suffix, HashMap<String, String> data) {
		String res = HttpUtil.httpPost(InterfaceFinals.URL_HEAD + suffix, data);
		return parseJson(res);
	}

	protected BaseModel<T> postBitmap(String suffix,
			HashMap<String, String> data, HashMap<String, String> pathMap) {
		String res = HttpUtil.postFile(InterfaceFinals.URL_HEAD + suffix, data,
				pathMap);
		return parseJson(res);
	}
	/**
	 * Builds a model carrying InfCode. An empty reply, or one that is not JSON, becomes a model
	 * with only a message taken from string resources.
	 */
	private BaseModel<T> parseJson(String res) {
		BaseModel<T> resModel = new BaseModel<T>();
		resModel.setInfCode(InfCode);
		try {
			if (TextUtils.isEmpty(res)) {
				resModel.setMessage(getStringById(R.string.err_net));
			} else if (res.contains("{")) {
				Gson mGson = new Gson();
				resModel = mGson.fromJson(res, mType);
				resModel.setInfCode(InfCode);
			} else if ("ClientProtocolException".equals(res)) {
				resModel.setMessage(getStringById(R.string.err_client));
			} else if ("ParseException".equals(res)) {
				resModel.setMessage(getStringById(R.string.err_parse));
			} else if ("IllegalArgumentException".equals(res)) {
				resModel.setMessage(getStringById(R.string.err_illeagal));
			} else if ("IOException".equals(res)) {
				resModel.setMessage(getStringById(R.string.err_io));
			} else if ("UnsupportedEncodingException".equals(res)) {
				resModel.setMessage(getStringById(R.string.err_unsupport));
			} else {
				resModel.setMessage(getStringById(R.string.err_unknow));
			}
		} catch (Exception e) {
			isException = true;
			e.printStackTrace();
		}
		return resModel;
	}

	/**
	 * Fragment tasks have no mContext, so their resources come from the fragment.
	 */
	private String getStringById(int resId) {
		return (isFragment ? fragment.getResources() : mContext.getResources()).getString(resId);
	}

	@Override
	protected void onPostExecute(BaseModel<T> result) {
		// The dialog is closed first, whatever the outcome.
		closeDialog();
		// A cancelled task goes to onCancel. Otherwise a parse exception also goes to onCancel,
		// code 1 goes to onSuccess, and any other code goes to onFail.
		if (!cancelled) {
			if (isFragment) {
				if(isException){
					fragment.onCancel(result);
				}else{
					if (result.getCode() == 1) {
						fragment.onSuccess(result);
					} else {
						fragment.onFail(result);
					}
				}
			} else {
				// Non-fragment tasks require mContext to be a BaseInteractActivity for these
				// callbacks.
				if(isException){
					((BaseInteractActivity) mContext).onCancel(result);
				}else{
					if (result.getCode() == 1) {
						((BaseInteractActivity) mContext).onSuccess(result);
					} else {
						((BaseInteractActivity) mContext).onFail(result);
					}
				}
				
			}
		} else {
			if (isFragment) {
				fragment.onCancel(result);
			} else {
				((BaseInteractActivity) mContext).onCancel(result);
			}
		}
		super.onPostExecute(result);
	}

	// 将HashMap里的数据转成网址格式参数，如data={"one":"1","two":"2"}将返回{?one=1&two=2}。
	protected String getParamsByMap(HashMap<String, String> map) {
		// Keys are appended as they are and only values are URL-encoded in UTF-8. Entries follow
		// HashMap iteration order. A null or empty map returns an empty string, without the
		// question mark.
		String params = "";
		String encode = "UTF-8";
		if (map != null && !map.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			sb.append("?");
			for (String key : map.keySet()) {
				try {
					sb.append(key).append("=")
							.append(URLEncoder.encode(map.get(key), encode))
							.append("&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// Drops the trailing ampersand: with the single entry a=1, the buffer ?a=1& becomes
			// ?a=1.
			params = sb.substring(0, sb.length() - 1);
		}
		return params;
	}

	/**
	 * Called directly by the dialog's cancel listener, and by AsyncTask after cancel().
	 * closeDialog nulls proDialog, so a second call finds nothing to dismiss.
	 */
	@Override
	protected void onCancelled() {
		closeDialog();
		// Marks this task so its onPostExecute reports onCancel instead of success or failure.
		cancelled = true;
		super.onCancelled();
	}

	/***
	 * 关闭进度条
	 */
	private void closeDialog() {
		// dismiss can throw if the dialog's window is gone, for example after its activity was
		// destroyed. The catch keeps the callbacks in onPostExecute running.
		try {
			if (proDialog != null && mIsShow) {
				proDialog.dismiss();
				proDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
