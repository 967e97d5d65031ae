/*
 * Shows a full-screen menu for one track and passes every tap, including taps on the root layout,
 * to a CreationMenuHandler as a view id. The handler is built with this dialog as its
 * MoreDialogHost, along with position, item and source, so it can reach the activity and close the
 * dialog itself. Views are set up before the handler exists, and the shared click listener reads
 * presenter only when a tap arrives.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.presenter.CreationMenuHandler;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

/**
 * Full-screen menu for one track. Every tap is passed by view id to CreationMenuHandler, which
 * also gets position, item and source.
 */
public class CreationMoreDialog extends Dialog implements MoreDialogHost {

    private Activity activity;
    private int position;
    private RelativeLayout rootLayout;
    private CreationMenuHandler presenter;
    private TextView setAsRingtoneView;
    private TextView shareView;
    private TextView deleteView;
    private TextView deleteAllView;
    private TextView infoView;
    private AudioTrack item;
    private int source;

    /**
     * clickListener is a field initializer, so it is already set when init() runs here, even
     * though it is declared at the end of the class.
     */
    public CreationMoreDialog(Activity activity, int position, AudioTrack item, int source) {
        super(activity, R.style.CommonDialogStyle);
        this.activity = activity;
        this.position = position;
        this.item = item;
        this.source = source;
        init();
    }

    private void init() {
        initViews();
        initPresenter();
    }

    private void initViews() {
        setContentView(R.layout.creation_more_dialog);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(clickListener);
        setAsRingtoneView = (TextView) findViewById(R.id.set_as_ringtone_and_more_view);
        setAsRingtoneView.setOnClickListener(clickListener);
        shareView = (TextView) findViewById(R.id.share_view);
        shareView.setOnClickListener(clickListener);
        deleteView = (TextView) findViewById(com.deb.jump.R.id.info);
        deleteView.setOnClickListener(clickListener);
        deleteAllView = (TextView) findViewById(com.deb.jump.R.id.image);
        deleteAllView.setOnClickListener(clickListener);
        infoView = (TextView) findViewById(com.deb.jump.R.id.italic);
        infoView.setOnClickListener(clickListener);
    }

    private void initPresenter() {
        presenter = new CreationMenuHandler(this, position, item, source);
    }

    @Override
    public void show() {
        super.show();
        // The window attributes are read, changed and written back after showing, so the style's
        // other attributes stay and only width and height become MATCH_PARENT.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void closeDialog() {
        // The isShowing check makes a repeated call, or a call before show(), do nothing.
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
