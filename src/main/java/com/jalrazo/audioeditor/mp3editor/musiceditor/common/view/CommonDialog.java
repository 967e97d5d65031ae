/*
 * The constructor builds a Dialog in CommonDialogStyle from the common_dialog layout, binds its
 * five text views and attaches both click handlers. All later setters only change those views or
 * the listener field, so they can be called in any order, before or after show(). The OK listener
 * receives this wrapper, not the inner Dialog.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.qipai.longmenqp1.R;

/**
 * Notice and confirm dialog: a title, a message, a free content text and two buttons. The setters
 * return this dialog so calls can be chained; it holds its Dialog rather than being one, as
 * Dialog.setTitle returns nothing. Either button closes it, OK after running the listener.
 */
public class CommonDialog {

    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView contentView;
    private TextView negativeView;
    private TextView positiveView;
    private OnOkClickListener okClickListener;

    public CommonDialog(Activity activity) {
        // An Activity is required, not just any context, because a Dialog window needs an
        // activity's window to attach to.
        dialog = new Dialog(activity, R.style.CommonDialogStyle);
        dialog.setContentView(R.layout.common_dialog);
        // Each cast assumes the id names a TextView in common_dialog. A missing id gives null and
        // a NullPointerException on first use.
        titleView = (TextView) dialog.findViewById(R.id.title_view);
        messageView = (TextView) dialog.findViewById(R.id.message_view);
        contentView = (TextView) dialog.findViewById(R.id.content_view);
        negativeView = (TextView) dialog.findViewById(R.id.cancel_view);
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        positiveView = (TextView) dialog.findViewById(R.id.ok_view);
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, OK only dismisses, just like cancel.
                if (okClickListener != null) {
                    okClickListener.onOkClick(CommonDialog.this);
                }
                dismiss();
            }
        });
    }

    public CommonDialog setTitle(int resId) {
        titleView.setText(resId);
        return this;
    }

    public CommonDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public CommonDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    /**
     * visibility is View.VISIBLE, View.INVISIBLE or View.GONE, passed straight to the content
     * view.
     */
    public CommonDialog setContentVisibility(int visibility) {
        contentView.setVisibility(visibility);
        return this;
    }

    public CommonDialog setNegativeText(int resId) {
        negativeView.setText(resId);
        return this;
    }

    public CommonDialog setPositiveText(int resId) {
        positiveView.setText(resId);
        return this;
    }

    public CommonDialog setNegativeVisibility(int visibility) {
        negativeView.setVisibility(visibility);
        return this;
    }

    public CommonDialog setOkClickListener(OnOkClickListener listener) {
        this.okClickListener = listener;
        return this;
    }

    /**
     * No setter has to run first; views that were never set keep the text and visibility from the
     * layout.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Guarded by isShowing, so a click on a dialog that is already closed does nothing.
     */
    private void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnOkClickListener {
        void onOkClick(CommonDialog dialog);
    }
}
