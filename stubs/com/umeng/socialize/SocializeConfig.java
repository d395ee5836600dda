// Stand-in for Umeng social (com.umeng.socialize): the share service's config, which looks up the
// SSO handler for an activity request code. Plain: no SSO handler is registered, so none is found.
package com.umeng.socialize;

import com.umeng.socialize.sso.ab;

public class SocializeConfig {

	public ab a(int requestCode) {
		return null;
	}
}
