/*
 * Base activity whose onCreate runs initData and then initViews, in that order, right after the
 * superclass creates it; subclasses supply both steps.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract void initData();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void initialize() {
        initData();
        initViews();
    }
}
