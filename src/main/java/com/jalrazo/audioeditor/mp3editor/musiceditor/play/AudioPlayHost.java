/*
 * Lets audio play code reach the hosting Activity through one method.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.play;

import android.app.Activity;

public interface AudioPlayHost {

    Activity getActivity();
}
