/*
 * Shows a four-field PIN prompt and hands the joined digits to a PinListener. show inflates
 * dialog_pin, links the fields so focus moves forward, and wires the two buttons. It then shows
 * the dialog and returns it, so the caller can attach more listeners, such as a cancel listener.
 * Confirm checks the input before it dismisses, and the listener runs after the dismiss, so the
 * listener may open another prompt.
 */
package com.app.mlounge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The four-digit PIN prompt (layout dialog_pin), used by Settings to set, change and remove the
 * PIN and by the main screen before it opens the adult section. Confirm reports the PIN only when
 * all four fields hold a digit; Cancel closes the dialog through cancel(), so a cancel listener
 * set on the returned dialog runs.
 */
public final class PinDialog {

    /**
     * Called once for each successful Confirm, with exactly four characters from 0-9.
     */
    public interface PinListener {
        void onPinEntered(String pin);
    }

    private PinDialog() {
    }

    public static AlertDialog show(Context context, String title, String message, PinListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pin, null);
        TextView titleView = view.findViewById(R.id.tv_pin_title);
        TextView messageView = view.findViewById(R.id.tv_pin_message);
        EditText[] digits = {
                view.findViewById(R.id.et_pin_1), view.findViewById(R.id.et_pin_2),
                view.findViewById(R.id.et_pin_3), view.findViewById(R.id.et_pin_4)
        };
        Button confirmButton = view.findViewById(R.id.btn_confirm_pin);
        Button cancelButton = view.findViewById(R.id.btn_cancel_pin);

        titleView.setText(title);
        messageView.setText(message);
        // The dialog is created before the click handlers so their lambdas can capture it. It is
        // shown only at the end, after every listener is in place.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();

        // A typed digit moves the focus on to the next field.
        for (int i = 0; i < digits.length - 1; i++) {
            // Copied into an effectively final local, because the anonymous watcher cannot read
            // the changing loop index.
            EditText next = digits[i + 1];
            digits[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Focus moves only when the field holds exactly one character, so clearing a
                    // field leaves focus where it is. The fourth field gets no watcher, so typing
                    // there moves nothing.
                    if (s.length() == 1) {
                        next.requestFocus();
                    }
                }
            });
        }

        confirmButton.setOnClickListener(v -> {
            StringBuilder pin = new StringBuilder();
            for (EditText digit : digits) {
                pin.append(digit.getText().toString().trim());
            }
            // The test runs on the trimmed, joined text. With 1, 2, an empty field and 4 the
            // string is 124, which fails, rewrites the message and leaves the dialog open. Here \d
            // matches only 0-9.
            if (!pin.toString().matches("\\d{4}")) {
                messageView.setText("Enter all 4 digits");
                return;
            }
            // Dismissing rather than cancelling keeps any cancel listener from running on success.
            dialog.dismiss();
            listener.onPinEntered(pin.toString());
        });
        cancelButton.setOnClickListener(v -> dialog.cancel());

        dialog.show();
        return dialog;
    }
}
