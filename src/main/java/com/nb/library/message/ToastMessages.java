/*
 * Fixed error texts for toasts, one for each kind of failure: server, timeout, network, parse and
 * other connection errors.
 */
package com.nb.library.message;

public class ToastMessages {

	public static final String SERVER_ERROR = "服务器错误";
	public static final String TIMEOUT_ERROR = "连接超时";
	public static final String NETWORK_ERROR = "网络错误";
	public static final String PARSE_ERROR = "获取数据失败";
	public static final String GENERIC_ERROR = "连接异常";
}
