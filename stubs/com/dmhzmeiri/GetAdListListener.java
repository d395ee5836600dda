// Stand-in for the Dianjoy offer wall (com.dmhzmeiri): the answer of DevInit.getList, delivered on
// the main thread.
package com.dmhzmeiri;

import java.util.List;

public interface GetAdListListener {

	void getAdListSucceeded(List offers);

	void getAdListFailed(String message);
}
