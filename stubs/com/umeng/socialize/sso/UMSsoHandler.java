// Stand-in for Umeng social (com.umeng.socialize.sso): an SSO handler that takes the result of a
// third-party login. Plain: no login is ever started here, so there is nothing to take.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	/**
	 * Empty here, so the login result is dropped, whereas Umeng's handlers use it to finish the
	 * login.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
