/*
 * Hosts a ViewPager of saved-output list tabs under a SmartTabLayout strip, with a back button.
 * initData builds the layout and attaches an empty pager adapter; initViews then creates a
 * CreationFragmentPresenter that reads the launch intent and calls back setFragments and
 * selectTab. Because those callbacks use the pager adapter, initData must run before initViews.
 * SelectedAudioItem events from the bus go to the presenter from registration in initViews until
 * onDestroy.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.adapter.CreationPagerAdapter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.event.SelectedAudioItem;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.presenter.CreationFragmentPresenter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qipai.longmenqp1.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreationActivity extends AudioPlayActivity implements CreationTabView {

    private ImageView backButton;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private CreationPagerAdapter pagerAdapter;
    private CreationFragmentPresenter presenter;

    /**
     * Forwards the id of any clicked view to the presenter, which exists only after initViews.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onViewClick(view.getId());
        }
    };

    @Override
    protected void initData() {
        // super.initData() runs before setContentView, so this class's layout is the one set last.
        super.initData();
        setContentView(R.layout.activity_creation);

        backButton = (ImageView) findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        backButton.setOnClickListener(clickListener);

        tabLayout = (SmartTabLayout) findViewById(R.id.smart_tab_layout);
        viewPager = (ViewPager) findViewById(com.deb.jump.R.id.group_divider);

        pagerAdapter = new CreationPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        presenter = new CreationFragmentPresenter(this);
        // The presenter reads the launch intent, including the "FROM" extra that start() puts in.
        presenter.init(getIntent());

        EventBusHelper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(SelectedAudioItem item) {
        presenter.applyResult(item);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setFragments(List<BaseFragment> fragments) {
        // The strip is attached only after the adapter holds its fragments, so the tabs are built
        // from the filled adapter.
        pagerAdapter.setFragments(fragments);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so a destroyed activity no longer receives
        // bus events.
        EventBusHelper.unregister(this);
    }

    /**
     * Callers pass the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start an
     * activity from a non-Activity context; from is stored under "FROM".
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, CreationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }
}
