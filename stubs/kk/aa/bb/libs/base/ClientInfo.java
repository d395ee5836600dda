// Stand-in for the offer SDK's client description (kk.aa.bb.libs.base.ClientInfo), which a request's
// options carry; the stand-in's requests do not send it.
package kk.aa.bb.libs.base;

public class ClientInfo {

    public static ClientInfo current() {
        return new ClientInfo();
    }
}
