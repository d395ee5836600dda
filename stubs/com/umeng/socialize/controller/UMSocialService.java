// Stand-in for Umeng social (com.umeng.socialize.controller): the share service, of which the app
// only asks for the config. Plain holder.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {

	private SocializeConfig mConfig = new SocializeConfig();

	public SocializeConfig getConfig() {
		return mConfig;
	}
}
