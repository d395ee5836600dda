/*
 * Serializable base model for list rows; ResBinderFactory reads dataType to pick a row binder,
 * alongside status, message, payload and id.
 */
package com.dm.hz.adapter.binder;

import java.io.Serializable;

public class BaseResource implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 数据类型 */
	public DataType dataType;

	public boolean success = false;

	public int status;

	public String message;

	public Object object;

	public int id;

}
