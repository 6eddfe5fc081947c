// Stand-in for the WeChat SDK (billing): a request sent to WeChat; its type says which kind.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
