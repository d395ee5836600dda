/*
 * Gson decodes a response with a status code and a message into this holder.
 */
package com.dm.hz.offer.model;

import com.google.gson.Gson;

public class Defreeze {

	public int status; // 错误码
	public String message;

	public static Defreeze parser(String json) {
		return new Gson().fromJson(json, Defreeze.class);
	}
}
