/*
 * Expense response model: Gson maps the JSON onto these fields by name, giving status, message,
 * today's and total spending, and the Expend list.
 */
package com.dm.hz.balance.model;

import com.google.gson.Gson;

import java.util.List;

public class BillExpend {

	public int status;
	public String msg;
	public double todayconsumed;
	public double totalconsumed;

	public List<Expend> detail;


	/**
	 * 解析 支出
	 * 
	 * @param JSON
	 */
	public static BillExpend parser(String JSON) {

		Gson gson = new Gson();
		BillExpend billexpend = gson
				.fromJson(JSON, BillExpend.class);
		return billexpend;

	}
}
