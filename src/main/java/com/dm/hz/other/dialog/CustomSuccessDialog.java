/*
 * Builds the success dialog from dialog_success_layout through the nested Builder. The setters
 * only store the title, message, button texts and listeners. create inflates the layout, fills it,
 * and decides for each button whether to show it and what a click does. The dialog uses
 * R.style.Dialog and closes on a touch outside it.
 */
package com.dm.hz.other.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dm.hz.R;

/**
 * 申请成功对话框
 */
public class CustomSuccessDialog extends Dialog {

    public CustomSuccessDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter returns this so calls can be chained; nothing is read until create.
     */
    public static class Builder {
        private Context context;

        private String title;
        private String message;

        private String positiveButtonText;
        private String negativeButtonText;

        /**
         * Package-private; the click wrappers made in create read them when a button is pressed.
         */
        DialogInterface.OnClickListener positiveButtonClickListener;
        DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Builds a new dialog on every call, so one Builder can make several dialogs with the same
         * content.
         */
        public CustomSuccessDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomSuccessDialog dialog = new CustomSuccessDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_success_layout, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            Button positive = (Button) layout.findViewById(R.id.positiveButton);
            // The negative button is the TextView with id rule, not a Button.
            TextView negative = (TextView) layout.findViewById(R.id.rule);

            // Lets the dialog close on a touch outside without calling either listener.
            dialog.setCanceledOnTouchOutside(true);
            // A null text hides the button. A text with no listener shows a button that does
            // nothing when clicked, because nothing here dismisses the dialog.
            if (positiveButtonText != null) {
                positive.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    positive.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The listener receives the dialog and BUTTON_POSITIVE; the dialog
                            // stays open unless the listener dismisses it.
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // no confirm button
                positive.setVisibility(View.GONE);
            }
            if (negativeButtonText != null) {
                negative.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negative.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Same as the positive side, but passes BUTTON_NEGATIVE.
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                negative.setVisibility(View.GONE);
            }
            // The content is set after both buttons are configured, and the dialog is returned
            // without being shown; the caller calls show.
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
