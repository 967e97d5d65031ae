package com.jalrazo.audioeditor.mp3editor.musiceditor.rating;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.jalrazo.audioeditor.mp3editor.musiceditor.common.AppPreferences;
import com.jalrazo.audioeditor.mp3editor.musiceditor.rating.util.MarketUtils;
import com.qipai.longmenqp1.R;

/**
 * Asks the user to rate the app. Each showing stores its time, which MainPresenter uses to show it
 * again a day later; OK stores that it was clicked, so it never shows again, and opens the store.
 */
public class RatingDialog extends Dialog {

    private Activity activity;

    public RatingDialog(Activity activity) {
        super(activity, R.style.CommonDialogStyle);
        this.activity = activity;
        setContentView(R.layout.rating_dialog);
        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);
    }

    @Override
    public void show() {
        super.show();
        AppPreferences.getInstance().setRatingDialogShowTime(System.currentTimeMillis());
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isShowing()) {
                dismiss();
            }
            if (v.getId() == R.id.ok_view) {
                AppPreferences.getInstance().setRatingOkClicked(true);
                MarketUtils.openMarket(activity, activity.getPackageName());
            }
        }
    };
}
