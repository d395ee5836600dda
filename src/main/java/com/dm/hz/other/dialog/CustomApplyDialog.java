/*
 * Builds a themed dialog from R.layout.dialog_normal_layout with a title, a message or a custom
 * view, a confirm button and a clickable text for a second action. Callers set texts and listeners
 * on Builder, then call create, or show, which builds once and reuses that dialog. create fills
 * the views from whatever the builder holds at that moment and hides each action whose text is
 * null. Clicks pass the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE to the listeners; nothing
 * dismisses the dialog unless a listener does.
 */
package com.dm.hz.other.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dm.hz.R;

public class CustomApplyDialog extends Dialog {
    /**
     * Static, so a value set through any Builder applies to every dialog of this class created
     * afterwards, until it is changed again.
     */
    private static boolean isShow = true;

    public CustomApplyDialog(Context context) {
        super(context);
    }

    public CustomApplyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        private String title;
        private String message;

        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;

        DialogInterface.OnClickListener positiveButtonClickListener;
        DialogInterface.OnClickListener negativeButtonClickListener;

        private TextView mtitle;
        private Button applyDefreesze;
        private TextView mmessage;
        private TextView rule;
        private LinearLayout content;
        /**
         * The dialog made by the most recent create; show reuses it instead of building another.
         */
        private CustomApplyDialog mDialog;

        public Builder(Context context){
            this.context = context;
        }


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // Resolves the resource's text at call time with the builder's context.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Stores the flag for the next create and returns it unchanged; a dialog that already
         * exists is not touched.
         */
        public boolean setCanceledOnTouchOutside(boolean CanceledOnTouchOutside){
        	isShow = CanceledOnTouchOutside;
        	return 	isShow;
        }


        public CustomApplyDialog create() {
            
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomApplyDialog dialog = new CustomApplyDialog(context,R.style.Dialog);
            mDialog = dialog;
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mtitle = ((TextView) layout.findViewById(R.id.title));
            // A null title leaves the title view empty; its visibility is not changed.
            mtitle.setText(title);
            // set the confirm button
            applyDefreesze = (Button) layout
                    .findViewById(R.id.positiveButton);
            mmessage = ((TextView) layout.findViewById(R.id.message));
            content = ((LinearLayout) layout.findViewById(R.id.content));
            rule = (TextView) layout.findViewById(R.id.rule);

            // Reads the static flag, so the latest setCanceledOnTouchOutside from any builder
            // decides.
            dialog.setCanceledOnTouchOutside(isShow);
            if (positiveButtonText != null) {
          
            	applyDefreesze.setText(positiveButtonText);
                // Without a listener the button still shows but a click does nothing, and a
                // listener set after create is never attached to it.
                if (positiveButtonClickListener != null) {
                	applyDefreesze.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
            	applyDefreesze.setVisibility(View.GONE);
            }
            if (negativeButtonText != null) {
            
            	// The second action is the rule text view, not a button; its click reports
            	// BUTTON_NEGATIVE.
            	rule.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                	rule.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
           
            	rule.setVisibility(View.GONE);
            }
            // A message takes precedence: contentView goes into the content area only when no
            // message was set.
            if (message != null) {
            	mmessage.setText(message);
            } else if (contentView != null) {
                content.removeAllViews();
                content.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }
            // Sets the same inflated layout as the dialog's content before returning it.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Shows the dialog made by create() (making one first if there is none) with the current
         * positive text; its buttons read the current listeners at each click.
         */
        public CustomApplyDialog show() {
            // Because the dialog is reused, later changes to title, message or the negative text
            // do not reach it; only the positive text is reapplied below.
            if (mDialog == null) {
                create();
            }
            applyDefreesze.setText(positiveButtonText);
            mDialog.show();
            return mDialog;
        }
    }

}
