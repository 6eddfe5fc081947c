package com.zenmelia.body.obj;

/**
 * 意见反馈的返回数据（未读取任何字段）
 */
public class Feedback {
}
