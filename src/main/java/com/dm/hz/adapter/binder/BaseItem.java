/*
 * Abstract LinearLayout base for list rows; subclasses implement init() and may set item.
 */
package com.dm.hz.adapter.binder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseItem extends LinearLayout {
	public View item;
	public BaseItem(Context context) {
		super(context);
	}

	protected abstract void init();

}
