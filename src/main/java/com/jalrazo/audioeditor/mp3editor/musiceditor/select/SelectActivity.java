/*
 * Screen for picking source files. It has a ViewPager with tabs whose pages the
 * SelectActivityPresenter supplies through setFragments, a title, a Next button showing the
 * selected count, and a panel holding AudioSelectedFragment. initData builds the layout and
 * fields. initViews then creates the presenter, hands it the launching Intent, and only afterwards
 * registers for SelectionEvent, which keeps the Next label in step with SelectionManager's count.
 * Key-up events go to the presenter along with the pages and current index, and the presenter can
 * fall back to default handling through handleKeyUp. On destroy the activity unregisters and asks
 * the presenter to clear the selection.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.adapter.FragmentListPagerAdapter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.event.SelectionEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.manager.SelectionManager;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.presenter.SelectActivityPresenter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qipai.longmenqp1.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择音频文件界面
 */
public class SelectActivity extends BaseActivity implements SelectView {

    private ImageView backButton;
    private TextView titleView;
    private TextView nextButton;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the page fragments; onKeyUp passes its list to the presenter.
     */
    private FragmentListPagerAdapter pagerAdapter;
    private RelativeLayout selectedPanel;
    /**
     * Created in initViews. Clicks, onKeyUp, getFrom and onDestroy all use it without a null
     * check.
     */
    private SelectActivityPresenter presenter;

    @Override
    protected void initData() {
        // The layout and every field are set up here. The SelectView callbacks dereference them,
        // so this must run before presenter.handleIntent in initViews.
        setContentView(R.layout.activity_select);

        backButton = findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        backButton.setOnClickListener(clickListener);

        titleView = findViewById(R.id.title_view);
        nextButton = findViewById(R.id.next_view);
        nextButton.setOnClickListener(clickListener);

        tabLayout = findViewById(R.id.smart_tab_layout);
        viewPager = findViewById(R.id.select_view_pager);

        // Keeps up to two pages on each side of the current one alive. For example, with three
        // pages and page 0 showing, pages 1 and 2 stay created, so their state survives swiping.
        viewPager.setOffscreenPageLimit(2);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        selectedPanel = findViewById(R.id.selected_panel_layout);

        // The selected-audio panel goes into selectedPanel, which stays hidden until
        // showNextButton makes it visible.
        showAudioSelectedFragment();
    }


    /**
     * 显示已经选择的音频
     */
    private void showAudioSelectedFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        // After recreation the fragment manager restores the fragment added earlier under this
        // tag, so returning here avoids stacking a second copy.
        Fragment fragment = fragmentManager.findFragmentByTag("AUDIO_SELECTED_FRAGMENT");
        if (fragment != null) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever already sits in selected_panel_layout before adding the new
        // fragment.
        transaction.replace(R.id.selected_panel_layout, AudioSelectedFragment.newInstance(),
                "AUDIO_SELECTED_FRAGMENT");

        // commit is scheduled rather than immediate, so the fragment is attached on a later
        // main-thread pass, not by the time initData returns.
        transaction.commit();
    }

    @Override
    protected void initViews() {
        presenter = new SelectActivityPresenter(this);
        presenter.handleIntent(getIntent());

        // Registration comes after presenter.handleIntent, so no SelectionEvent is handled while
        // the presenter is still initialising.
        EventBusHelper.register(this);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the view id is forwarded; the presenter maps ids such as the back and Next
            // buttons to actions.
            presenter.onViewClicked(v.getId());
        }
    };

    /**
     * Main-thread delivery is required because the method sets button text. The event's contents
     * are ignored and the count is re-read from the SelectionManager singleton.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAudioEvent(SelectionEvent event) {
        // 更新Next的文字，显示选中了多少个文件
        nextButton.setText(String.format(getString(R.string.select_audio_next),
                SelectionManager.getInstance().getCount()));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showNextButton() {
        // Uses the same label as onSelectAudioEvent, so the count is already correct when the
        // button first appears, before any event arrives.
        nextButton.setText(String.format(getString(R.string.select_audio_next),
                SelectionManager.getInstance().getCount()));
        nextButton.setVisibility(View.VISIBLE);

        selectedPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * The pager adapter gets its pages first and the tab strip is bound afterwards, so the tabs
     * are built from the new page set.
     */
    @Override
    public void setFragments(List<BaseFragment> fragments) {
        // ViewPager
        pagerAdapter.setFragments(fragments);
        // TabLayout
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Calls super.onKeyUp directly, bypassing this class's onKeyUp override, so the presenter can
     * ask for default handling without re-entering itself.
     */
    @Override
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The presenter receives all pages and the current index, so it can decide by which page is
     * showing. Its return value tells Android whether the key was consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return presenter.onKeyUp(keyCode, event, pagerAdapter.getFragments(), viewPager.getCurrentItem());
    }

    /**
     * Valid only after initViews has created the presenter.
     */
    public int getFrom() {
        return presenter.getFrom();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering right after super means no later SelectionEvent can reach the views of a
        // destroyed activity. The selection is cleared last.
        EventBusHelper.unregister(this);

        presenter.clearSelection();
    }

    public static void start(Context context, int source) {
        Intent intent = new Intent(context, SelectActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The presenter gets this extra when initViews passes getIntent() to handleIntent.
        intent.putExtra("FROM", source);

        context.startActivity(intent);
    }
}
