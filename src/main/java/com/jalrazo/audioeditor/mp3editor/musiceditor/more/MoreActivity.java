/*
 * Screen listing extra audio tools as tappable rows, with two native ad slots above and below
 * them. initData inflates the layout, wires the back button and the nine tool rows to one click
 * listener, and gives each ad view its own loader from AdRegistry before refreshing it. initViews
 * creates the MorePresenter, which receives every click id and decides what to open. The activity
 * also serves as the MoreView, supplying itself as the Context for launches and finishing when
 * asked to close.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdRegistry;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.view.NativeAdView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.more.presenter.MorePresenter;
import com.qipai.longmenqp1.R;

public class MoreActivity extends BaseActivity implements MoreView{

    private MorePresenter presenter;
    private ImageView backButton;
    private NativeAdView topAdView, bottomAdView;
    private LinearLayout mixAudioLayout, compressAudioLayout, tagEditorLayout, splitAudioLayout, reverseAudioLayout,
            speedEditorLayout, removePartLayout, mutePartLayout, volumeBoosterLayout;

    /**
     * All ten clickable views share this listener; it reads the presenter field, which is set in
     * initViews, not in initData.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view){
            presenter.handleClick(view.getId());
        }
    };

    @Override
    protected void initData(){
        setContentView(R.layout.activity_more);

        backButton = findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        backButton.setOnClickListener(clickListener);

        topAdView = findViewById(R.id.top_native_ad_view);
        topAdView.setNativeAdLoader(AdRegistry.getInstance().getMainFifthLoader());
        // Visibility is switched on only from onAdShown, so the slot stays as the layout defines
        // it until an ad has been shown.
        topAdView.setCallback(new NativeAdView.AdCallback(){
            @Override
            public void onAdShown(){
                topAdView.setVisibility(View.VISIBLE);
            }
        });
        // The refresh comes after the loader and callback are set, so a loaded ad can reach the
        // callback.
        topAdView.refresh();

        bottomAdView = findViewById(com.deb.jump.R.id.checked);
        bottomAdView.setNativeAdLoader(AdRegistry.getInstance().getMainSixthLoader());
        bottomAdView.setCallback(new NativeAdView.AdCallback(){
            @Override
            public void onAdShown(){
                bottomAdView.setVisibility(View.VISIBLE);
            }
        });
        bottomAdView.refresh();

        // Each tool row is bound to the view id that MorePresenter.handleClick switches on; a row
        // whose id is missing from that switch does nothing when tapped.
        mixAudioLayout = findViewById(com.deb.jump.R.id.textSpacerNoTitle);
        mixAudioLayout.setOnClickListener(clickListener);
        compressAudioLayout = findViewById(com.deb.jump.R.id.expand_activities_button);
        compressAudioLayout.setOnClickListener(clickListener);
        tagEditorLayout = findViewById(R.id.tag_editor_layout);
        tagEditorLayout.setOnClickListener(clickListener);
        splitAudioLayout = findViewById(R.id.split_audio_layout);
        splitAudioLayout.setOnClickListener(clickListener);
        reverseAudioLayout = findViewById(R.id.reverse_audio_layout);
        reverseAudioLayout.setOnClickListener(clickListener);
        speedEditorLayout = findViewById(R.id.speed_editor_layout);
        speedEditorLayout.setOnClickListener(clickListener);
        removePartLayout = findViewById(R.id.remove_part_layout);
        removePartLayout.setOnClickListener(clickListener);
        mutePartLayout = findViewById(com.deb.jump.R.id.up);
        mutePartLayout.setOnClickListener(clickListener);
        volumeBoosterLayout = findViewById(R.id.volume_booster_layout);
        volumeBoosterLayout.setOnClickListener(clickListener);

    }

    @Override
    protected void initViews(){
        presenter = new MorePresenter(this);
    }

    /**
     * Launches the screen with a plain explicit intent with no extras; MorePresenter needs nothing
     * from the intent.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, MoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Context getContext(){
        // The activity itself is the Context the presenter uses to start SelectActivity.
        return this;
    }

    @Override
    public void closeScreen(){
        finish();
    }
}
