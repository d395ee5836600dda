// Stand-in for Umeng social's WeChat callback screen (com.umeng.socialize.weixin.view). Plain: no
// WeChat share is ever started, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closes without reading the intent, whereas Umeng's screen first passes WeChat's reply
		// on.
		finish();
	}
}
