// Stand-in for the Domob offer wall (cn.dow.android.listener): the answer of a DOW request,
// delivered on the main thread.
package cn.dow.android.listener;

public interface DataListener {

	void onResponse(Object... args);

	void onError(String message);
}
