/*
 * Full-screen menu dialog for moving or removing one item in a merge list. Every clickable view,
 * including the root layout, shares one listener that passes only the clicked view's id to a
 * MergeMenuHandler. The dialog creates that handler with the current position and the total count,
 * and passes itself in as the closer. The caller's listener is handed straight to the handler, so
 * the dialog keeps no menu logic of its own.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.merge.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.presenter.MergeMenuHandler;
import com.qipai.longmenqp1.R;

public class MergeMoreDialog extends Dialog implements DialogCloser {
    private RelativeLayout rootLayout;
    private TextView moveDownView;
    private TextView moveUpView;
    private TextView moveToBottomView;
    private TextView moveToTopView;
    private TextView removeView;
    /**
     * The handler tells menu items apart only by view id, so each clickable view needs a distinct
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onMenuItemClick(v.getId());
        }
    };
    private MergeMenuHandler presenter;

    public MergeMoreDialog(Context context, int curPos, int total) {
        super(context, R.style.CommonDialogStyle);
        // The handler exists before any view is bound, so a click can never reach a null
        // presenter.
        presenter = new MergeMenuHandler(this, curPos, total);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.merge_more_dialog);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        // Taps on the background are forwarded like any menu item, and the handler decides what
        // that id means.
        rootLayout.setOnClickListener(clickListener);
        moveDownView = (TextView) findViewById(com.deb.jump.R.id.title_template);
        moveDownView.setOnClickListener(clickListener);
        moveUpView = (TextView) findViewById(com.deb.jump.R.id.topPanel);
        moveUpView.setOnClickListener(clickListener);
        moveToBottomView = (TextView) findViewById(com.deb.jump.R.id.titleDividerNoCustom);
        moveToBottomView.setOnClickListener(clickListener);
        moveToTopView = (TextView) findViewById(com.deb.jump.R.id.top);
        moveToTopView.setOnClickListener(clickListener);
        removeView = (TextView) findViewById(R.id.remove_view);
        removeView.setOnClickListener(clickListener);
    }

    @Override
    public void close() {
        // Checks isShowing() so that a close request arriving after the dialog has gone does
        // nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Sets the window to fill the screen each time it is shown, after super.show(), so these
        // are the last attributes applied.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    /**
     * The handler, not the dialog, holds the listener, so this may be called any time after
     * construction.
     */
    public void setListener(MergeMenuHandler.MergeMenuListener listener) {
        presenter.setListener(listener);
    }
}
