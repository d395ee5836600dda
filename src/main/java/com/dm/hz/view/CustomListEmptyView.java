/*
 * Frame that inflates an empty-list panel into itself and starts out hidden. Callers toggle it
 * with show and hide, and set its message through the panel's TextView.
 */
package com.dm.hz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dm.hz.R;

/**
 * 在列表为空的状况下，显示这个控件
 */
public class CustomListEmptyView extends FrameLayout {

    private TextView tv;

    public CustomListEmptyView(Context context) {
        super(context);
        init();
        // Every constructor leaves it GONE, so it takes no layout space until show is called.
        hide();
    }

    public CustomListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        hide();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_list_empty_papel, this);
        tv = (TextView) findViewById(R.id.include_list_empty_papel_tv);

    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setEmptyText(String text) {
        tv.setText(text);
    }

    public void setEmptyText(int id) {
        tv.setText(id);
    }
}
