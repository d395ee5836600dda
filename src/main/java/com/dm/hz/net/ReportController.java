/*
 * Sends one-off report events. report builds a map holding the ReportType's type string, the
 * content as tr and the device id as idv, then posts it through NetworkController with no
 * callback, so the outcome is never seen.
 */
package com.dm.hz.net;

import com.dm.hz.HZApplication;
import com.dm.hz.net.enums.ReportType;
import com.dm.hz.utils.HZAOWDeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class ReportController {

	private static ReportController mReportController;



	private ReportController() {
	}

	public synchronized static ReportController getInstance() {
		if (mReportController == null)
			mReportController = new ReportController();

		return mReportController;
	}

	public void report(ReportType type,String content)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type.getType());
		params.put("tr", content);
		params.put("idv",HZAOWDeviceInfo.getDeviceId(HZApplication.get()));
		NetworkController.getInstance(HZApplication.get()).report(params,null);

	}
}
