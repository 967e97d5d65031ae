/*
 * Builds the home screen: six feature tiles and a pro icon share one click listener that passes
 * the tapped view's id to MainPresenter, which decides what to open. initData inflates the layout,
 * wires the banner and the listeners, then gives every tile the same computed height. initViews
 * creates the presenter, so a tap reaches it only after that call has run. Each onResume is
 * forwarded to the presenter, and permission results go to PermissionHelper.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.DisplayUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.PermissionHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.main.presenter.MainPresenter;
import com.deb.jump.BannerView;
import com.deb.jump.Hm_slideShow;
import com.qipai.longmenqp1.R;

public class MainActivity extends BaseActivity implements MainView{

    /**
     * The six tiles all get the height computed in initData; the layout's own height for them is
     * replaced.
     */
    private LinearLayout trimAudioLayout, mergeLayout, convertLayout, videoToAudioLayout, creationLayout, moreLayout;
    private ImageView proView;

    /**
     * Created in initViews; the click listener, onResume and the rating check all go through it.
     */
    private MainPresenter presenter;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_main);

        // The slide show view found in the layout is handed to BannerView together with this
        // activity.
        new BannerView(this,(Hm_slideShow)findViewById(R.id.mBanner));

        proView = findViewById(R.id.pro_view);
        proView.setOnClickListener(clickListener);

        trimAudioLayout = findViewById(R.id.trim_audio_layout);
        trimAudioLayout.setOnClickListener(clickListener);

        mergeLayout = findViewById(com.deb.jump.R.id.tag_unhandled_key_event_manager);
        mergeLayout.setOnClickListener(clickListener);

        convertLayout = findViewById(com.deb.jump.R.id.action_menu_presenter);
        convertLayout.setOnClickListener(clickListener);

        videoToAudioLayout = findViewById(R.id.video_to_audio_layout);
        videoToAudioLayout.setOnClickListener(clickListener);

        creationLayout = findViewById(com.deb.jump.R.id.withText);
        creationLayout.setOnClickListener(clickListener);

        moreLayout = findViewById(com.deb.jump.R.id.time);
        moreLayout.setOnClickListener(clickListener);


        // Tile height: half of the width left after the margins, scaled by 0.875
        int height = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(20) - DisplayUtils.dpToPx(10) - DisplayUtils.dpToPx(20)) / 2 * 0.875f);

        // Each tile takes the same height, so the two-column grid stays even. For example, on a
        // 1080 px wide screen at density 3, the margins are 60 + 30 + 60 = 150 px. That leaves
        // 930, half is 465, and 465 × 0.875 gives 406 px.
        LinearLayout.LayoutParams trimLayoutParams = (LinearLayout.LayoutParams) trimAudioLayout.getLayoutParams();
        trimLayoutParams.height = height;
        trimAudioLayout.setLayoutParams(trimLayoutParams);

        LinearLayout.LayoutParams mergeLayoutParams = (LinearLayout.LayoutParams) mergeLayout.getLayoutParams();
        mergeLayoutParams.height = height;
        mergeLayout.setLayoutParams(mergeLayoutParams);

        LinearLayout.LayoutParams convertLayoutParams = (LinearLayout.LayoutParams) convertLayout.getLayoutParams();
        convertLayoutParams.height = height;
        convertLayout.setLayoutParams(convertLayoutParams);

        LinearLayout.LayoutParams videoToAudioLayoutParams = (LinearLayout.LayoutParams) videoToAudioLayout.getLayoutParams();
        videoToAudioLayoutParams.height = height;
        videoToAudioLayout.setLayoutParams(videoToAudioLayoutParams);

        LinearLayout.LayoutParams creationLayoutParams = (LinearLayout.LayoutParams) creationLayout.getLayoutParams();
        creationLayoutParams.height = height;
        creationLayout.setLayoutParams(creationLayoutParams);

        LinearLayout.LayoutParams moreLayoutParams = (LinearLayout.LayoutParams) moreLayout.getLayoutParams();
        moreLayoutParams.height = height;
        moreLayout.setLayoutParams(moreLayoutParams);

    }

    @Override
    protected void initViews() {
        presenter = new MainPresenter(this);
    }

    /**
     * One listener serves all seven views. It sends only the view id, so MainPresenter.onViewClick
     * must know every id set here, or the tap does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the presenter recheck, on every return to this screen, whether the rating dialog is
        // due.
        presenter.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runtime permission answers go to PermissionHelper, the same helper the presenter uses to
        // check storage access before opening a feature.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter a Context for building dialogs and starting the other screens.
        return this;
    }
}
