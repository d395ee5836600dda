/*
 * Data for one expense row, filled by Gson when BillExpend is parsed. Gson calls the no-argument
 * constructor, so every parsed entry carries DataType.DT_List_Expend.
 */
package com.dm.hz.balance.model;

import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;

public class Expend extends BaseResource {
	private static final long serialVersionUID = 1L;
	public String name;
	public String account;
	public String price;
	public long createtime;
	public int type;
	public String logo;
	/**
	 * 个人 id
	 */
	public String cardno;
	/**
	 * 个人 账号用户
	 */
	public String account_name;
	/*
	 * 异常 0 没有 1 有
	 */
	public int unusual;

	public Expend() {
		dataType = DataType.DT_List_Expend;
	}
}
