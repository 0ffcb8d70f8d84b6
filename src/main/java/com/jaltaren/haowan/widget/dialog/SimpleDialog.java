/*
 * Builds its whole view in code: a vertical white panel with title, message and a right-aligned
 * row of two text buttons. Subclasses change behaviour by overriding the onCancel and onConfirm
 * hooks or by replacing a button's click listener, and they reach the views through the protected
 * fields. The constructor's texts show until setTitle or setContentText replaces them.
 */
package com.jaltaren.haowan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's plain dialog, built in code: a title, a message and a cancel and a confirm button.
 * Either button closes it first and then calls onCancel or onConfirm.
 */
public class SimpleDialog extends Dialog {
    protected final LinearLayout body;
    protected final TextView titleView;
    protected final TextView contentView;
    protected final TextView cancelButton;
    protected final TextView confirmButton;

    public SimpleDialog(Context context, String title, String content, String cancel, String confirm) {
        super(context);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        // The padding here and in text is in raw pixels, not density-scaled units.
        body.setPadding(48, 40, 48, 24);
        body.setBackgroundColor(Color.WHITE);
        titleView = text(context, title, 18, Color.BLACK);
        contentView = text(context, content, 15, Color.DKGRAY);
        body.addView(titleView);
        body.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancelButton = text(context, cancel, 16, Color.GRAY);
        confirmButton = text(context, confirm, 16, 0xFFFF8C1A);
        // Gives the buttons the platform's negative and positive button ids, so they can be found
        // by id like an AlertDialog's buttons.
        cancelButton.setId(android.R.id.button2);
        confirmButton.setId(android.R.id.button1);
        cancelButton.setOnClickListener(v -> {
            // Dismissing before the hook means the hook sees a closed dialog and may show it, or
            // another one, again.
            dismiss();
            onCancel(v);
        });
        confirmButton.setOnClickListener(v -> {
            dismiss();
            onConfirm(v);
        });
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        body.addView(buttons);
        setContentView(body);
    }

    private static TextView text(Context context, String text, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setPadding(16, 16, 16, 16);
        return view;
    }

    /**
     * Writes to the layout's title view rather than the window title, so subclasses such as
     * DialogAgreement can retitle the panel.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    /**
     * Empty by default: a button whose hook is not overridden only closes the dialog.
     */
    protected void onConfirm(View view) {
    }

    protected void onCancel(View view) {
    }
}
