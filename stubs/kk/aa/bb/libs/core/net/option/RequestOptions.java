// Stand-in for the offer SDK's request options (kk.aa.bb.libs.core.net.option; also its twin in
// common.http.request). Only the user agent changes the request; the rest is kept as given.
package kk.aa.bb.libs.core.net.option;

import kk.aa.bb.libs.base.ClientInfo;

public class RequestOptions {

    private String tag;
    private String label;
    private String encoding;
    private ClientInfo clientInfo;
    private String userAgent;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
