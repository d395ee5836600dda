// Stand-in for the offer SDK's store of pending install reports (kk.aa.bb.libs.adsbase.service.install):
// in memory, by package name.
package kk.aa.bb.libs.adsbase.service.install;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import kk.aa.bb.libs.adsbase.engine.model.ApiRequest;

public class ReportRequestStore {

    private static final Map<String, ApiRequest> REQUESTS = new HashMap<String, ApiRequest>();

    public static synchronized void save(Context context, String packageName, ApiRequest request) {
        REQUESTS.put(packageName, request);
    }

    public static synchronized boolean contains(Context context, String packageName) {
        return REQUESTS.containsKey(packageName);
    }
}
