/*
 * The constructor reads the two colours, binds the views and starts CreationNamesTask on dirPath.
 * When that task's callback runs, it stores the taken names and puts a free default into the
 * field. That setText, like every later edit, fires the text watcher, which reruns validateInput;
 * validateInput sets or clears inputValid and the red error display. Confirm reads inputValid and
 * passes the trimmed text to confirmListener.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.task.AsyncTaskRunner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.task.CreationNamesTask;
import com.qipai.longmenqp1.R;

import java.util.List;

/**
 * Dialog for one output name, the one-field sibling of TwoNameDialog. The default gets a numeric
 * suffix if it is already taken in dirPath. Confirm hands the trimmed name, without extension, to
 * the OnNameConfirmListener.
 */
public class NameDialog extends Dialog {

    private EditText nameEdit;
    private View nameContainer;
    private TextView nameError;
    private int normalColor;
    private int alertColor;
    private TextView cancelView;
    private TextView confirmView;

    private String dirPath;
    private String defaultName;
    private CreationNamesTask loader;
    private List<String> existingNames;
    /**
     * Becomes true only when validateInput passes every check; confirm does nothing while it is
     * false.
     */
    private boolean inputValid = false;

    /**
     * A null result skips the suffix search and leaves existingNames null, so later edits are
     * checked only for emptiness.
     */
    private AsyncTaskRunner.TaskCallback<List<String>> loadCallback = new AsyncTaskRunner.TaskCallback<List<String>>() {
        @Override
        public void onResult(List<String> result) {
            // Set before setText, whose text watcher checks for taken names against this list.
            existingNames = result;
            String name = defaultName;
            // Tries the default, then "default 1" up to "default 999", as TwoNameDialog does.
            if (existingNames != null && existingNames.size() > 0) {
                // With "rec" and "rec 1" taken, the loop tries "rec 1", then "rec 2", and stops
                // there. If every name is taken, it stops after postfix 1000 with "rec 1000", and
                // validateInput marks that name if it is taken too.
                int namePostfix = 0;
                while (namePostfix < 1000 && existingNames.contains(name)) {
                    namePostfix++;
                    name = defaultName + " " + namePostfix;
                }
            }
            nameEdit.setText(name);
            // The cursor goes to the end so the user can type straight after the suggested name.
            nameEdit.setSelection(nameEdit.getText().length());
        }
    };
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isShowing()) {
                dismiss();
            }
        }
    };
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // inputValid comes from the last validateInput run. The emptiness check below repeats
            // because the text is read again here.
            if (!inputValid) {
                return;
            }
            // Trimmed the same way validateInput does, so the listener gets the exact string that
            // was checked.
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showError(R.string.name_is_empty);
                return;
            }
            if (confirmListener != null) {
                confirmListener.onNameConfirmed(name);
            }
            if (isShowing()) {
                dismiss();
            }
        }
    };
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, including the setText from loadCallback, which is how the
            // suggested name gets validated.
            validateInput();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private OnNameConfirmListener confirmListener;

    public NameDialog(Activity activity, String defaultName, String dirPath) {
        super(activity, R.style.CommonDialogStyle);
        this.defaultName = defaultName;
        this.dirPath = dirPath;
        // Both colours are read once; showError and validateInput switch the name container's
        // background between them.
        alertColor = MusicEditorApplication.getAppContext().getResources().getColor(R.color.red_color);
        normalColor = MusicEditorApplication.getAppContext().getResources().getColor(R.color.name_normal_color);
        initDialog();
    }

    /**
     * Views must be bound before the load starts, because loadCallback writes to nameEdit.
     */
    private void initDialog() {
        bindViews();
        loadExistingNames();
    }

    private void bindViews() {
        setContentView(R.layout.name_dialog);
        nameEdit = (EditText) findViewById(R.id.name_view);
        nameEdit.addTextChangedListener(nameWatcher);
        nameContainer = findViewById(R.id.name_layout);
        nameError = (TextView) findViewById(R.id.name_error_view);
        cancelView = (TextView) findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(cancelClickListener);
        confirmView = (TextView) findViewById(R.id.ok_view);
        confirmView.setOnClickListener(confirmClickListener);
    }

    private void loadExistingNames() {
        loader = new CreationNamesTask(dirPath);
        loader.setListener(loadCallback);
        // Until the callback runs, existingNames is null, so any name typed before then passes the
        // "already taken" check.
        loader.execute(new Void[0]);
    }

    /**
     * Runs on every edit: the name must not be empty and must not be taken in dirPath (exact
     * match, checked once the names are loaded).
     */
    private void validateInput() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showError(R.string.name_is_empty);
            return;
        }
        // contains uses exact String equality, so "Song" and "song" count as different names.
        if (existingNames != null && existingNames.contains(name)) {
            showError(R.string.name_already_exists);
            return;
        }
        // Passing every check clears any error display left by an earlier edit.
        nameContainer.setBackgroundColor(normalColor);
        nameError.setVisibility(View.GONE);
        inputValid = true;
    }

    private void showError(int resId) {
        nameContainer.setBackgroundColor(alertColor);
        nameError.setText(resId);
        nameError.setVisibility(View.VISIBLE);
        // Error state blocks confirm until a later edit passes validateInput.
        inputValid = false;
    }

    public void setConfirmListener(OnNameConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Receives a trimmed, non-empty name that was free in the folder.
     */
    public interface OnNameConfirmListener {
        /**
         * Called before the dialog dismisses itself.
         */
        void onNameConfirmed(String name);
    }
}
