/*
 * Shows a dialog that asks for two names, pre-filled from two defaults and checked against the
 * names a CreationNamesTask loads for dirPath. Construction binds the views and then starts the
 * task; its result lands in existingNames, and the first free variant of each default is written
 * into the fields. Every text change in either field runs validateInputs, which colors each
 * container, shows or hides its error line and sets inputValid. The confirm button does nothing
 * until inputValid is true, then rechecks emptiness and sameness and hands the trimmed names to
 * the NameListener before dismissing.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.common.view;

import android.app.Dialog;
import android.content.Context;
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

public class TwoNameDialog extends Dialog{

    private EditText firstNameEdit;
    private View firstNameContainer;
    private TextView firstNameError;
    private EditText secondNameEdit;
    private View secondNameContainer;
    private TextView secondNameError;
    /**
     * normalColor is the background a field gets once it passes validation; alertColor marks a
     * field that fails.
     */
    private int normalColor;
    private int alertColor;
    private TextView cancelView;
    private TextView confirmView;

    private String dirPath;
    private String defaultFirstName;
    private String defaultSecondName;
    private CreationNamesTask loader;
    /**
     * Stays null until loadCallback runs; while it is null or empty, validateInputs skips the
     * taken-name check and lets both fields pass.
     */
    private List<String> existingNames;
    /**
     * Only validateInputs and the confirm checks write this. It starts false, so confirm is
     * ignored until at least one text change has been validated.
     */
    private boolean inputValid=false;

    /**
     * Fills both fields from the loaded list. A default that is taken gets a space and a counter
     * appended, trying 1 up to 999: with default "Mix" and existing "Mix" and "Mix 1", the field
     * gets "Mix 2". Each setText fires that field's TextWatcher, so validation runs here with
     * existingNames already set.
     */
    private AsyncTaskRunner.TaskCallback<List<String>> loadCallback=new AsyncTaskRunner.TaskCallback<List<String>>() {
        @Override
        public void onResult(List<String> result) {
            existingNames=result;
            if(existingNames!=null&&existingNames.size()>0){
                // Append a numeric suffix until the name is not taken
                String firstName=defaultFirstName;
                int namePostfix=0;
                // If every candidate up to suffix 999 is taken, the loop ends without touching the
                // field.
                while(namePostfix<1000){
                    if(!existingNames.contains(firstName)){
                        firstNameEdit.setText(firstName);
                        firstNameEdit.setSelection(firstNameEdit.getText().length());
                        break;
                    }
                    namePostfix++;
                    firstName=defaultFirstName+" "+namePostfix;
                }

                String secondName=defaultSecondName;
                namePostfix=0;
                while(namePostfix<1000){
                    if(!existingNames.contains(secondName)){
                        secondNameEdit.setText(secondName);
                        secondNameEdit.setSelection(secondNameEdit.getText().length());
                        break;
                    }
                    namePostfix++;
                    secondName=defaultSecondName+" "+namePostfix;
                }
            }else{
                firstNameEdit.setText(defaultFirstName);
                firstNameEdit.setSelection(firstNameEdit.getText().length());
                secondNameEdit.setText(defaultSecondName);
                secondNameEdit.setSelection(secondNameEdit.getText().length());
            }
        }
    };
    private View.OnClickListener cancelClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isShowing()){
                dismiss();
            }
        }
    };
    private View.OnClickListener confirmClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // inputValid comes from the last validateInputs run, the only place names are checked
            // against existingNames. The steps below repeat only the empty and same-name checks on
            // the trimmed text.
            if(!inputValid){
                return;
            }
            String firstName=firstNameEdit.getText().toString().trim();
            if(TextUtils.isEmpty(firstName)){
                firstNameContainer.setBackgroundColor(alertColor);
                firstNameError.setText(R.string.name_is_empty);
                firstNameError.setVisibility(View.VISIBLE);
                inputValid=false;
                return;
            }
            String secondName=secondNameEdit.getText().toString().trim();
            if(TextUtils.isEmpty(secondName)){
                secondNameContainer.setBackgroundColor(alertColor);
                secondNameError.setText(R.string.name_is_empty);
                secondNameError.setVisibility(View.VISIBLE);
                inputValid=false;
                return;
            }
            // The comparison ignores case, so "Mix" and "mix" are rejected as the same. The
            // taken-name check in validateInputs uses List.contains, which is case-sensitive.
            if(firstName.equalsIgnoreCase(secondName)){
                firstNameContainer.setBackgroundColor(alertColor);
                secondNameContainer.setBackgroundColor(alertColor);
                secondNameError.setText(R.string.name_is_sample);
                secondNameError.setVisibility(View.VISIBLE);
                inputValid=false;
                return;
            }
            // The listener is optional; without one, a valid confirm just closes the dialog.
            if(namesListener!=null){
                namesListener.onNamesConfirmed(firstName,secondName);
            }
            if(isShowing()){
                dismiss();
            }
        }
    };
    private TextWatcher firstNameWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This runs on typing and on the loader's setText alike, and it always checks both
            // fields together.
            validateInputs();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher secondNameWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validateInputs();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private NameListener namesListener;
    /**
     * Both colors are read through the application context's resources, not through the context
     * passed in.
     */
    public TwoNameDialog(Context context,String defaultFirstName,String defaultSecondName,String dirPath) {
        super(context, R.style.CommonDialogStyle);
        this.defaultFirstName=defaultFirstName;
        this.defaultSecondName=defaultSecondName;
        this.dirPath=dirPath;
        alertColor= MusicEditorApplication.getAppContext().getResources().getColor(R.color.red_color);
        normalColor=MusicEditorApplication.getAppContext().getResources().getColor(R.color.name_normal_color);
        initDialog();
    }

    /**
     * bindViews must run first, because the load callback writes into the EditTexts it looks up.
     */
    private void initDialog() {
        bindViews();
        loadExistingNames();
    }

    private void bindViews() {
        // The layout must be set before the findViewById calls, which look up views inside it.
        setContentView(R.layout.two_name_dialog);
        firstNameEdit= (EditText) findViewById(com.deb.jump.R.id.wrap_content);
        firstNameEdit.addTextChangedListener(firstNameWatcher);
        firstNameContainer=findViewById(com.deb.jump.R.id.list_item);
        firstNameError= (TextView) findViewById(com.deb.jump.R.id.parent);
        secondNameEdit= (EditText) findViewById(R.id.name_2_view);
        secondNameEdit.addTextChangedListener(secondNameWatcher);
        secondNameContainer=findViewById(com.deb.jump.R.id.mBanner);
        secondNameError= (TextView) findViewById(com.deb.jump.R.id.parentPanel);
        cancelView= (TextView) findViewById(com.deb.jump.R.id.content);
        cancelView.setOnClickListener(cancelClickListener);
        confirmView= (TextView) findViewById(R.id.ok_view);
        confirmView.setOnClickListener(confirmClickListener);
    }

    private void loadExistingNames() {
        loader=new CreationNamesTask(dirPath);
        loader.setListener(loadCallback);
        loader.execute(new Void[0]);
    }

    /**
     * Checks in order: first name empty, second name empty, same name ignoring case, then
     * membership in existingNames. It stops at the first failure, and a failing check returns
     * before the other field's color and error line are updated. When the load callback fills the
     * first field, this run sees the second still empty and marks it, until the second setText
     * validates again.
     */
    private void validateInputs() {
        String firstName=firstNameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(firstName)){
            firstNameContainer.setBackgroundColor(alertColor);
            firstNameError.setText(R.string.name_is_empty);
            firstNameError.setVisibility(View.VISIBLE);
            inputValid=false;
            return;
        }
        String secondName=secondNameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(secondName)){
            secondNameContainer.setBackgroundColor(alertColor);
            secondNameError.setText(R.string.name_is_empty);
            secondNameError.setVisibility(View.VISIBLE);
            inputValid=false;
            return;
        }
        if(firstName.equalsIgnoreCase(secondName)){
            firstNameContainer.setBackgroundColor(alertColor);
            secondNameContainer.setBackgroundColor(alertColor);
            secondNameError.setText(R.string.name_is_sample);
            secondNameError.setVisibility(View.VISIBLE);
            inputValid=false;
            return;
        }
        // A null or empty list clears both fields' alerts and marks the input valid.
        if(existingNames!=null&&existingNames.size()>0){
            if(existingNames.contains(firstName)){
                firstNameContainer.setBackgroundColor(alertColor);
                firstNameError.setText(R.string.name_already_exists);
                firstNameError.setVisibility(View.VISIBLE);
                inputValid=false;
            }else{
                firstNameContainer.setBackgroundColor(normalColor);
                firstNameError.setVisibility(View.GONE);
                // The second name is only checked against the list once the first one has passed.
                if(existingNames.contains(secondName)){
                    secondNameContainer.setBackgroundColor(alertColor);
                    secondNameError.setText(R.string.name_already_exists);
                    secondNameError.setVisibility(View.VISIBLE);
                    inputValid=false;
                }else{
                    secondNameContainer.setBackgroundColor(normalColor);
                    secondNameError.setVisibility(View.GONE);
                    inputValid=true;
                }
            }
        }else{
            firstNameContainer.setBackgroundColor(normalColor);
            firstNameError.setVisibility(View.GONE);
            secondNameContainer.setBackgroundColor(normalColor);
            secondNameError.setVisibility(View.GONE);
            inputValid=true;
        }
    }

    /**
     * Only the most recent listener is kept, and it is read when confirm succeeds.
     */
    public void setNameListener(NameListener nameListener){
        this.namesListener=nameListener;
    }
    public interface NameListener{
        void onNamesConfirmed(String firstName,String secondName);
    }
}
