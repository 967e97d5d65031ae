/*
 * Backs a ListView of audio tracks that may include native ad rows. The list given to setItems is
 * kept by reference, so removeItem and showAdOnly change that same list before notifying the view.
 * AdLoaderHolder rows become a NativeAdView fed by the setAdLoader loader; other rows show cover,
 * title and info, with a play button posting a SelectedAudioItem and a more button opening a
 * CreationMoreDialog. setTabProvider must be called before any more button is tapped, and
 * setAdLoader before the first ad row is built.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.holder.AdLoaderHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdLoader;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.view.NativeAdView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.DisplayUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileSizeUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.event.SelectedAudioItem;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.view.CreationMoreDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.glide.AudioSource;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qipai.longmenqp1.R;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Null until setItems or showAdOnly; getCount and getItemAt treat null as an empty list.
     */
    private List<AudioTrack> items;
    private TabProvider tabProvider;
    /**
     * Read only when an ad row view is first created, so changing it later does not affect ad rows
     * already built.
     */
    private AdLoader adLoader;

    public AudioListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setItems(List<AudioTrack> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null when no list is set; an out-of-range position still throws from List.get.
     */
    public AudioTrack getItemAt(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    // 1: native ad slot, 0: audio item
    @Override
    public int getItemViewType(int position) {
        // With no list getCount is 0, so no rows are asked for and the base class default is
        // returned.
        if (items == null) {
            return super.getItemViewType(position);
        } else {
            AudioTrack item = getItemAt(position);
            // AdLoaderHolder is an AudioTrack subtype placed in the list as an ad marker, as
            // showAdOnly does.
            if (item instanceof AdLoaderHolder) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after removeItem each row below the removed one takes the id of
        // the row above it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of values getItemViewType returns (0 and 1), so ListView only
        // hands back a convertView of the same row type.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            // A recycled ad view is returned as is: it is not refreshed again and keeps the ad it
            // loaded when created.
            if (convertView == null) {
                NativeAdView adView = new NativeAdView(activity);
                adView.setHeight(DisplayUtils.dpToPx(120));
                adView.setNativeAdLoader(adLoader);
                adView.refresh();
                convertView = adView;
            }
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.creation_audio_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are set on every bind so a recycled row acts on its current track and
            // position, not the ones it showed before.
            final AudioTrack audio = getItemAt(position);
            if (audio != null) {
                Glide.with(MusicEditorApplication.getAppContext())
                        .load(new AudioSource(audio.getPath()))
                        .apply(new RequestOptions().placeholder(R.drawable.default_cover))
                        .into(holder.thumbnail);

                holder.titleView.setText(audio.getTitle());
                String info = String.format("%s   %s   %s",
                        FileSizeUtils.formatFileSize(audio.getSize()),
                        TimeFormatter.formatDuration(audio.getDuration()),
                        audio.getFormat());
                holder.infoView.setText(info);

                holder.playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SelectedAudioItem(audio).post();
                    }
                });
                holder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CreationMoreDialog(activity, position, audio, tabProvider.getCurrentTab()).show();
                    }
                });
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView thumbnail;
        public TextView titleView;
        public TextView infoView;
        public ImageView playView;
        public ImageView moreView;

        public ViewHolder(View rootView) {
            thumbnail = (ImageView) rootView.findViewById(com.deb.jump.R.id.gone);
            titleView = rootView.findViewById(R.id.title_view);
            infoView = rootView.findViewById(com.deb.jump.R.id.invisible);
            playView = rootView.findViewById(R.id.play_view);
            moreView = (ImageView) rootView.findViewById(com.deb.jump.R.id.title);
        }
    }

    public void removeItem(int position) {
        try {
            // A position at or past the end is ignored; a negative one throws from List.remove and
            // is only logged.
            if (items != null && items.size() > position) {
                items.remove(position);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }

    /**
     * Replaces all rows with a single ad row, creating the list when none was set; with an
     * existing list the caller's list is cleared too.
     */
    public void showAdOnly() {
        if (items != null) {
            items.clear();
            items.add(new AdLoaderHolder());
        } else {
            items = new ArrayList<>();
            items.add(new AdLoaderHolder());
        }
        notifyDataSetChanged();
    }

    public void setTabProvider(TabProvider tabProvider) {
        this.tabProvider = tabProvider;
    }

    public interface TabProvider {

        int getCurrentTab();
    }

    public void setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
    }
}
