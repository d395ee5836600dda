// Stand-in for Umeng social (com.umeng.socialize.bean): the share service's config, which looks up
// the SSO handler for an activity request code. Plain: no SSO handler is registered, so none is
// found.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
