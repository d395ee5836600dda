/*
 * Contract that fills or builds the row view for one resource.
 */
package com.dm.hz.adapter.binder;

import android.view.View;

public interface ViewBinder<T> {
	public abstract View bind(ResListAdapter adapter, View view, T resource);
}
