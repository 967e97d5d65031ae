/*
 * Maps click ids from the More screen to actions. The back id closes the view, and each of the
 * nine tool ids opens SelectActivity with its own integer code and then logs an analytics event
 * for that tool. Creating the presenter also logs a screen-created event. Apart from the view it
 * holds no state, so repeated taps simply repeat the launch and the log.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.more.presenter;

import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.MoreEvents;
import com.jalrazo.audioeditor.mp3editor.musiceditor.more.MoreView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.deb.jump.R;

public class MorePresenter{

    private MoreView view;

    public MorePresenter(MoreView view){
        this.view = view;
        MoreEvents.logCreated();
    }

    /**
     * Ids come from two R classes to match the ones MoreActivity bound; an id not listed, such as
     * a root view, falls to default and is ignored.
     */
    public void handleClick(int id){
        switch(id){
            // The same id as MoreActivity's back button, so it finishes the screen.
            case R.id.activity_chooser_view_content:
                closeView();
                break;
            case R.id.textSpacerNoTitle:
                openMixAudio();
                break;
            case R.id.expand_activities_button:
                openCompressAudio();
                break;
            case com.qipai.longmenqp1.R.id.tag_editor_layout:
                openTagEditor();
                break;
            case com.qipai.longmenqp1.R.id.split_audio_layout:
                openSplitAudio();
                break;
            case com.qipai.longmenqp1.R.id.reverse_audio_layout:
                openReverseAudio();
                break;
            case com.qipai.longmenqp1.R.id.speed_editor_layout:
                openSpeedEditor();
                break;
            case com.qipai.longmenqp1.R.id.remove_part_layout:
                openRemovePart();
                break;
            case R.id.up:
                openMutePart();
                break;
            case com.qipai.longmenqp1.R.id.volume_booster_layout:
                openVolumeBooster();
                break;
            default:
                break;
        }
    }

    private void closeView(){
        view.closeScreen();
    }

    /**
     * SelectActivity receives only this code to tell the tools apart; the nine codes run from
     * 10006 for mix to 10014 for volume and must stay distinct.
     */
    private void openMixAudio(){
        SelectActivity.start(view.getContext(), 10006);
        // startActivity returns at once, so the event is logged right after the launch is
        // requested, not after SelectActivity opens.
        MoreEvents.logMixClicked();
    }

    private void openCompressAudio(){
        SelectActivity.start(view.getContext(), 10007);
        MoreEvents.logCompressClicked();
    }

    private void openTagEditor(){
        SelectActivity.start(view.getContext(), 10008);
        MoreEvents.logTagClicked();
    }

    private void openSplitAudio(){
        SelectActivity.start(view.getContext(), 10009);
        MoreEvents.logSplitClicked();
    }

    private void openReverseAudio(){
        SelectActivity.start(view.getContext(), 10010);
        MoreEvents.logReverseClicked();
    }

    private void openSpeedEditor(){
        SelectActivity.start(view.getContext(), 10011);
        MoreEvents.logSpeedClicked();
    }

    private void openRemovePart(){
        SelectActivity.start(view.getContext(), 10012);
        MoreEvents.logRemoveClicked();
    }

    private void openMutePart(){
        SelectActivity.start(view.getContext(), 10013);
        MoreEvents.logMuteClicked();
    }

    private void openVolumeBooster(){
        SelectActivity.start(view.getContext(), 10014);
        MoreEvents.logVolumeClicked();
    }
}
