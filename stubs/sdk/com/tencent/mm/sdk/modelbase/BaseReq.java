package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK (billing): a request sent to WeChat; its type says which kind. */
public abstract class BaseReq {

	public abstract int getType();
}
