// Stand-in for XG push (信鸽, com.tencent.android.tpush): the notification click an activity was
// opened from. No push arrives here, so none is ever made.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
