/*
 * Receives the merged offer list or an error code and message.
 */
package com.dm.hz.offer;

import com.dm.hz.offer.model.Offer;

import java.util.List;

public interface OfferCallBack {

    void response(List<Offer> list);

    void error(int errCode,String e);

}
