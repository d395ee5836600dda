/*
 * Button whose text color tracks whether a set of text fields are all filled in. setCheckObject
 * stores the fields and adds one shared watcher to each of them. After every edit in any of those
 * fields, checkInput scans all of them and picks white when none is empty, otherwise a fixed
 * color. The color is only recomputed on edits, so it keeps its styled color until the first
 * change.
 */
package com.dm.hz.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

public class CustomCheckInputButton extends Button {

    private EditText[] mEditText;

    /**
     * Shared by every registered field; only afterTextChanged acts, so the check runs once per
     * edit with the new text already in place.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int count2) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkInput();
        }
    };

    public CustomCheckInputButton(Context context) {
        super(context);
    }

    public CustomCheckInputButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /***
     * 设置用来检查是否非空的edittext
     *
     * @param editText
     */
    public void setCheckObject(EditText... editText) {
        mEditText = editText;
        setEditTextWatcher();
    }

    private void setEditTextWatcher() {
        if (null != mEditText) {
            for (EditText et : mEditText) {
                et.addTextChangedListener(mTextWatcher);
            }
        }
    }

    private boolean checkAllEt() {
        for (EditText et : mEditText) {
            if (TextUtils.isEmpty(et.getText().toString())) {
                return false;
            }
        }
        return true;
    }

    final void checkInput() {
        final int colorId = checkAllEt() ? getResources().getColor(android.R.color.white)
                : Color.parseColor("#b41c56");
        setTextColor(colorId);
    }
}
