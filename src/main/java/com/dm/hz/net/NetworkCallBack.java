/*
 * Receives the outcome of a request: response gets the body text on success, and error gets a code
 * and message on failure.
 */
package com.dm.hz.net;

public interface NetworkCallBack{
	/**
	 * 请求成功的call back 返回值 String 数据
	 * 
	 * @param response
	 *            String
	 */
	void response(String response);

	/**
	 * 请求失败的call back 返回值错误码errorCode
	 * 
	 * @param errorCode
	 *            errorCode
	 * @param Errormsg
	 *            Errormsg
	 */
	void error(int errorCode, String Errormsg);
}
