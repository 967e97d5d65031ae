package com.jalrazo.audioeditor.mp3editor.musiceditor.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.qipai.longmenqp1.R;

/**
 * Shown while a file is being written; the caller feeds it the progress text.
 */
public class ProcessingDialog extends Dialog {

    private TextView progressView;

    public ProcessingDialog(Activity activity) {
        super(activity, R.style.CommonDialogStyle);
        setContentView(R.layout.processing_dialog);
        progressView = (TextView) findViewById(R.id.progress_view);
    }

    public void setProgress(String progress) {
        progressView.setText(progress);
    }
}
