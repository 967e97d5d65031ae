/*
 * Shows a menu with ringtone, alarm and notification choices for one track and passes every tap,
 * including taps on the root layout, to a RingtoneMenuPresenter as a view id. The presenter gets
 * this dialog as its SetAsDialogHost, so it can reach the activity and close the dialog. show() is
 * not overridden, so the window size comes from the dialog style and layout.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.presenter.RingtoneMenuPresenter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

public class SetAsMoreDialog extends Dialog implements SetAsDialogHost {

    private Activity activity;
    private RelativeLayout rootLayout;
    private RingtoneMenuPresenter presenter;
    private AudioTrack item;
    private TextView ringtoneView;
    private TextView alarmView;
    private TextView notificationView;

    /**
     * init() runs inside the constructor, so views and presenter exist before the dialog can be
     * shown; clickListener is a field initializer and is already set by then.
     */
    public SetAsMoreDialog(Activity activity, AudioTrack item) {
        super(activity, R.style.CommonDialogStyle);
        this.activity = activity;
        this.item = item;
        init();
    }

    private void init() {
        initViews();
        initPresenter();
    }

    private void initViews() {
        setContentView(R.layout.set_as_more_dialog);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(clickListener);
        ringtoneView = (TextView) findViewById(R.id.ringtone_view);
        ringtoneView.setOnClickListener(clickListener);
        alarmView = (TextView) findViewById(com.deb.jump.R.id.accessibility_custom_action_3);
        alarmView.setOnClickListener(clickListener);
        notificationView = (TextView) findViewById(R.id.notification_view);
        notificationView.setOnClickListener(clickListener);
    }

    private void initPresenter() {
        presenter = new RingtoneMenuPresenter(this, item);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void closeDialog() {
        // The isShowing guard makes a second call do nothing.
        if (isShowing()) {
            dismiss();
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.handleClick(v.getId());
        }
    };
}
