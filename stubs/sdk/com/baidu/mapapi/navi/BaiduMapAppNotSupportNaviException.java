// Stand-in for the Baidu map SDK (navigation): the installed map app cannot navigate. Unchecked, so the callers' catch blocks compile; the stand-in never throws it.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
}
