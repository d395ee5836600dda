// Stand-in for Umeng social (com.umeng.socialize): the share service, of which the app only asks
// for the config. Plain holder.
package com.umeng.socialize;

public class UMSocialService {

	private SocializeConfig mConfig = new SocializeConfig();

	public SocializeConfig c() {
		return mConfig;
	}
}
