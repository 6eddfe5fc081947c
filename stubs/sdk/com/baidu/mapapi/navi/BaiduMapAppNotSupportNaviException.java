package com.baidu.mapapi.navi;

/** Stand-in for the Baidu map SDK (navigation): the installed map app cannot navigate. Unchecked, so the callers' catch blocks compile; the stand-in never throws it. */
public class BaiduMapAppNotSupportNaviException extends RuntimeException {
}
