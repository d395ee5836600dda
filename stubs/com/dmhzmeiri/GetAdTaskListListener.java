// Stand-in for the Dianjoy offer wall (com.dmhzmeiri): the answer of DevInit.getTaskAdList,
// delivered on the main thread.
package com.dmhzmeiri;

import java.util.List;

public interface GetAdTaskListListener {

	void getAdListSucceeded(List successData);

	void getAdListFailed(String failMessage);
}
