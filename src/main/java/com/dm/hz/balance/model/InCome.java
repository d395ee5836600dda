/*
 * Data for one income row. Gson calls the no-argument constructor when parsing BillIncome, so
 * parsed entries carry DataType.DT_List_InCome.
 */
package com.dm.hz.balance.model;

import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;

public class InCome extends BaseResource {
	private static final long serialVersionUID = 1L;
	public String price;
	public String logo;
	public String description;
	public long createtime;

	public InCome() {
		dataType = DataType.DT_List_InCome;
	}
	
}
