/*
 * Holds one charge option with its price, prompt text and count.
 */
package com.dm.hz.gift.model;

import com.dm.hz.adapter.binder.BaseResource;

public class Charge extends BaseResource {

	private static final long serialVersionUID = 1L;

	public double price;
	public String prompt;
	public int num;

}
