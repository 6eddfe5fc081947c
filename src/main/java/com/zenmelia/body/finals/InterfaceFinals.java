/*
 * Holds the server base addresses and a set of int request codes. The two address heads come from
 * the carparking.url system property when it is present, and fall back to built-in defaults
 * otherwise, while URL_FILE_HEADTEXT is fixed. The INF_ codes are plain labels with no path or
 * parameters attached here. They are grouped by feature rather than by number, so the values jump
 * around and some numbers from 1 to 67 are unused.
 */
package com.zenmelia.body.finals;

public class InterfaceFinals {

    // head
    // 设置 carparking.url 指向服务器（默认为真机上的地址）
    public static final String URL_HEAD = System.getProperty("carparking.url", "http://203.0.113.16:8088/carparking");
    /**
     * URL_HEAD is not a compile-time constant, so it is read once at class initialization and
     * setting the property afterwards changes nothing. A trailing slash is added, so a head of X
     * yields X/ and file paths can be appended directly.
     */
    public static final String URL_FILE_HEAD = URL_HEAD + "/";
    // 头像、关于我们、停车场地图图片原在另一台服务器上；设了 carparking.url 时也指向它
    public static final String URL_IMAGE_HEAD = System.getProperty("carparking.url", "http://203.0.113.10:8088/carparking");
    /**
     * Unlike the two heads above, this address ignores the system property.
     */
    public static final String URL_FILE_HEADTEXT = "http://app.example/";

    /**
     * All 55 codes are distinct and the largest is 67, so a new code must be checked against every
     * value in the class, not just the neighbouring lines.
     */
    public static final int INF_LOGIN = 1;
    public static final int INF_VERIFYCODE = 2; // 获取验证码
    public static final int INF_GETPLATINFO = 3;// 平台介绍
    public static final int INF_ATTENTIONLIST = 4;// 我的关注列表
    public static final int INF_OPERATEATTENTIOINFO = 5; // 关注|取消关注
    public static final int INF_GETPROVINCELIST = 6; // 获取省市信息
    public static final int INF_GETVILLAGEINFO = 11;// 获取小区信息
    public static final int INF_GETPARKLOTS = 12; // 获取车位类型
    /**
     * Codes 7 and 8 are unused, so these two take 9 and 10 even though they are declared after 11
     * and 12.
     */
    public static final int INF_REGISTCARPOS = 9; // 车位登记
    public static final int INF_PUBLISHCARPOS = 10;// 车位发布
    public static final int INF_GETMYCARLOT = 13; // 获取我的车位列表
    public static final int INF_EDICARPOSINFO = 23;// 修改车位信息
    public static final int INF_DELETECARPOS = 24; // 删除车位信息
    public static final int INF_CANCELCARPOS = 25; // 取消发布
    public static final int INF_PAYCARPOS = 32;// 缴车位费用
    public static final int INF_POSRENEW = 37;// 车位管理-延期车主
    public static final int INF_STOREINFO = 38;// 车位管理-延期车位信息
    public static final int INF_DETAILORDER = 62;// 车位管理-延期车位信息
    public static final int INF_CANCEL_EXP = 40; // 取消 延期接口
    public static final int INF_ORDER_EXP = 36; // 下单 延期接口

    public static final int INF_GETMYPREDETERLIST = 14;// 获取预约车位列表
    public static final int INF_CARSNUMBER = 15;// 获取车辆的数量
    public static final int INF_ADDNEWCARINFO = 16;// 添加新车
    public static final int INF_UPDATECARINFO = 17;// 修改车辆信息
    public static final int INF_DELETECARINFO = 18;// 删除车辆信息

    public static final int INF_BOOKDETAIL_LIST = 28;// 获取车位预定明细
    public static final int INF_PREDETERAMOUT = 29;// 提醒发送推送消息

    // 门店身份使用
    public static final int INF_CARPOSITIONBYID = 60;// 车位详细信息 by userId
    public static final int INF_PAYFINANCE = 56;// 门店资金流水提现
    public static final int INF_SAVECASH = 54;// 门店资金流水存现
    public static final int INF_FINANCE = 55;// 门店资金流水
    public static final int INF_PAYCOUPON = 39; // 兑换
    public static final int INF_ORDERFINISH = 34;// 订单收费完成
    public static final int INF_SERVICEPHONE = 35;// 客服电话
    public static final int INF_TELEPHONE = 61; // 客服电话

    public static final int INF_COUPON = 20;// 优惠券列表
    public static final int INF_MYCOUPON = 19; // 我的优惠券列表
    public static final int INF_BUYCOUPON = 21; // 购买优惠券列表
    public static final int INF_FINDSTOREINFO = 22;// 车位区域内门店信息

    public static final int INF_CARPOSPREDETER = 27;// 车位预订信号

    public static final int INF_PREDETERLIST = 26;
    public static final int INF_DELETELMYLEND = 31;// 删除出租车位
    public static final int INF_CANCELMYLEND = 30;// 取消出租车位

    public static final int INF_HOSE = 51;// 获取小区
    
    public static final int INF_SPEEDBACK = 52; // 意见反馈

    public static final int INF_PHOTOUPLOAD = 53;// 图片上传；

    public static final int INF_ABOUTISINFO = 57;// 关于我们的介绍
    public static final int INF_BUILDERINFO = 59;// 运营商id查询小区的详细信息

    public static final int INF_DOWNBUILDPARK = 58;// 获取所有的运营商小区信息

    public static final int INF_DEFULT_CATNUM = 41; // 默认车牌号

    public static final int INF_VERSION = 63; // 检测版本更新

    public static final int INF_WXPLACEORDER = 64;

    public static final int INF_XYCAR = 65;// 获取车位

    public static final int INF_BUILDERIMAGES = 66;// 获取 园区照片

    public static final int INF_MEMBER = 67; // 检测用户是否是vip

}
