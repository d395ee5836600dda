/*
 * Income response model: Gson maps the JSON onto these fields by name, giving status, message,
 * today's and total income, and the InCome list.
 */
package com.dm.hz.balance.model;

import com.google.gson.Gson;

import java.util.List;

public class BillIncome {

	public int status;
	public String msg;
	public double todayincome;
	public double totalincome;

	public List<InCome> detail;


	/**
	 * 解析 收入
	 * 
	 * @param JSON
	 */
	public static BillIncome parser(String JSON) {

		Gson gson = new Gson();
		BillIncome billincome = gson
				.fromJson(JSON, BillIncome.class);
		return billincome;

	}
}
