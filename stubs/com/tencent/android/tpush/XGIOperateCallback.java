// Stand-in for XG push (信鸽, com.tencent.android.tpush): the callback of an account registration.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
