/*
 * Builds a dialog from R.layout.dialog_fengjing_layout that the user cannot dismiss by touching
 * outside or pressing back, so it closes only through a listener. Callers fill a Builder with a
 * message, a button and a clickable text view, then call create and show the returned dialog
 * themselves. create copies the builder's current values into the views once. Each click reports
 * the dialog and a button constant to the listener stored for it, and leaves any closing to that
 * listener.
 */
package com.dm.hz.other.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dm.hz.R;

public class CustomBannedDialog extends Dialog {
    private static boolean isShow = true;

    public CustomBannedDialog(Context context) {
        super(context);
    }

    public CustomBannedDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        private String title;
        private String message;

        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * Text of the clickable rule view, set through setTextView; when it is null, that view is
         * hidden.
         */
        private String textView;
        private View contentView;

        DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        /**
         * Listener for the rule view; create passes it BUTTON_NEGATIVE on each click.
         */
        DialogInterface.OnClickListener TextViewClickListener;
        private Button applyDefreesze;
        private TextView mmessage;
        private TextView rule;

        public Builder(Context context){
            this.context = context;
        }


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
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

        public Builder setTextView(int textViewText,
                                         DialogInterface.OnClickListener listener) {
            // Looks up the resource text now with the builder's context and stores it as a String.
            this.textView = (String) context
                    .getText(textViewText);
            TextViewClickListener = listener;
            return this;
        }

        public Builder setTextView(String textViewText,
                                   DialogInterface.OnClickListener listener) {
            this.textView = textViewText;
            TextViewClickListener = listener;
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

        public boolean setCanceledOnTouchOutside(boolean CanceledOnTouchOutside){
        	isShow = CanceledOnTouchOutside;
        	return 	isShow;
        }


        public CustomBannedDialog create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomBannedDialog dialog = new CustomBannedDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_fengjing_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the confirm button
            applyDefreesze = (Button) layout
                    .findViewById(R.id.fengjing);
            mmessage = ((TextView) layout.findViewById(R.id.message));
            rule = (TextView) layout.findViewById(R.id.rule_fengjing);

            // Touches outside the window never cancel this dialog.
            dialog.setCanceledOnTouchOutside(false);
            // Returning true consumes the key, so the dialog's default back handling does not run.
            // A back press sends a down and an up event, both with repeat count 0, so both are
            // consumed and back does not close the dialog; only the auto-repeat events of a held
            // key fall through.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                        // do nothing when pressed back
                        return true;
                    return false;
                }
            });
            // A null positive text hides the button; with text but no listener, the button shows
            // and ignores clicks.
            if (positiveButtonText != null) {

                applyDefreesze.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    // The wrapper reads positiveButtonClickListener at click time, so replacing
                    // that field after create changes what runs. A listener added when none was
                    // set at create is never attached.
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
            if (textView != null) {

                rule.setText(textView);
                if (TextViewClickListener != null) {
                    rule.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The rule text is reported as BUTTON_NEGATIVE, so the listener can
                            // tell it apart from the positive button's BUTTON_POSITIVE.
                            TextViewClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {

                rule.setVisibility(View.GONE);
            }
            // With no message, the message view keeps whatever text the layout gives it.
            if (message != null) {
                mmessage.setText(message);
            }
            // The builder keeps the button and text views in fields, and calling create again
            // overwrites them with the new dialog's views.
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
