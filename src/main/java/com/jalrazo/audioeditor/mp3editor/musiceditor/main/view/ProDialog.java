/*
 * Shows a promotion dialog for the pro version. Tapping the content area just closes it. Tapping
 * OK closes it and opens the app store page for the pro package through MarketUtils.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jalrazo.audioeditor.mp3editor.musiceditor.rating.util.MarketUtils;
import com.deb.jump.R;

public class ProDialog extends Dialog {

    public ProDialog(Context context) {
        super(context, com.qipai.longmenqp1.R.style.CommonDialogStyle);
        initViews();
    }

    private void initViews() {
        setContentView(com.qipai.longmenqp1.R.layout.pro_dialog);

        // Both views share clickListener, which branches on the view id.
        findViewById(R.id.content).setOnClickListener(clickListener);
        findViewById(com.qipai.longmenqp1.R.id.ok_view).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.content:
                    // The isShowing check keeps dismiss from being called on a dialog that has
                    // already closed.
                    if (isShowing()){
                        dismiss();
                    }
                    break;
                case com.qipai.longmenqp1.R.id.ok_view:
                {
                    if (isShowing()){
                        dismiss();
                    }

                    // The dialog is dismissed before the store opens, so it is already gone when
                    // the user comes back.
                    MarketUtils.openMarket(getContext(), "com.jalrazo.audioeditor.mp3editor.musiceditor.pro");
                    break;
                }
            }
        }
    };

}
