/*
 * Compound view that inflates its own title layout into itself and exposes setTitle to fill and
 * reveal the title row. The row's starting visibility comes from the layout resource.
 */
package com.dm.hz.lockscreen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.hz.R;

public class LandingTitle extends RelativeLayout {

    private View ll_title;
    private TextView tv_title;

    public LandingTitle(Context context) {
        super(context);

        init();
    }

    public LandingTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_lockscreen_landing_title_papel, this);

        ll_title = findViewById(R.id.include_lockscreen_landing_title_papel_ll);
        tv_title = (TextView) findViewById(R.id.include_lockscreen_landing_title_papel_tv_title);

    }

    /**
     * Null or empty titles are ignored entirely: the previous text stays and the row is not
     * hidden, so a row once shown stays visible.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            ll_title.setVisibility(View.VISIBLE);
        }

    }
}
