/*
 * Shows audio tracks in a list view with two row kinds: track rows, built through a view holder
 * that is recycled, and native ad rows for entries that are AdLoaderHolder instances. setItems
 * supplies the list, getItemViewType sorts each position, and getView builds the matching row.
 * Play and stop taps on a row go to the listener set through setOnActionListener.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.holder.AdLoaderHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdLoader;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdRegistry;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.view.NativeAdView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.DisplayUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileSizeUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.glide.AudioSource;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qipai.longmenqp1.R;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AudioTrack> items;
    private OnMusicActionListener listener;

    public MusicListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and makes the list view redraw every row.
     */
    public void setItems(List<AudioTrack> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getAudioItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public AudioTrack getAudioItem(int position) {
        return items == null ? null : items.get(position);
    }

    /**
     * The two kinds match the values 0 and 1 from getItemViewType, so the list view recycles track
     * rows only into track rows.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Ad entries live inside the track list itself. Any element that is an AdLoaderHolder gets
     * type 1. Every other element gets type 0, and so does every position when there is no list.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null) {
            return 0;
        }

        if (getAudioItem(position) instanceof AdLoaderHolder) {
            return 1;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        if (viewType != 1) {

            // A row is inflated only when there is nothing to recycle. The holder is stored as the
            // view tag, so later calls skip the findViewById lookups.
            MusicViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.select_audio_list_item, parent, false);
                holder = new MusicViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MusicViewHolder) convertView.getTag();
            }
            holder.bind(getAudioItem(position));
        } else {

            // Ad slots are filled only at positions 0 and 10
            if (position == 0 || 10 == position) {
                // A holder entry supplies its own loader. Otherwise the registry loader is picked
                // by slot: main for position 0, second for position 10. Each call builds and
                // refreshes a new ad view 120dp tall rather than reusing convertView.
                AdLoader defaultLoader = position == 0 ? AdRegistry.getInstance().getMainLoader() : AdRegistry.getInstance().getMainSecondLoader();
                AudioTrack audioTrack = getAudioItem(position);
                AdLoader adLoader = audioTrack instanceof AdLoaderHolder ? ((AdLoaderHolder) audioTrack).getLoader() : defaultLoader;
                NativeAdView nativeAdView = new NativeAdView(context);
                nativeAdView.setHeight(DisplayUtils.dpToPx(120));
                nativeAdView.setNativeAdLoader(adLoader);
                nativeAdView.refresh();
                return nativeAdView;
            }
        }

        return convertView;
    }

    public void setOnActionListener(OnMusicActionListener l) {
        this.listener = l;
    }

    /**
     * Caches a track row's child views and rebinds them to whichever track the recycled row now
     * shows.
     */
    private class MusicViewHolder {
        ImageView cover;
        TextView title;
        TextView info;
        ImageView playButton;
        ImageView pauseButton;

        public MusicViewHolder(View itemView) {
            cover = (ImageView) itemView.findViewById(com.deb.jump.R.id.gone);
            title = (TextView) itemView.findViewById(R.id.title_view);
            info = (TextView) itemView.findViewById(com.deb.jump.R.id.invisible);
            playButton = (ImageView) itemView.findViewById(R.id.play_view);
            pauseButton = (ImageView) itemView.findViewById(R.id.playing_view);
        }

        public void bind(final AudioTrack track) {
            if (track == null) {
                return;
            }

            // Glide loads the cover from the track's path through AudioSource, showing a default
            // cover until it arrives. It is given the application context, so the load follows the
            // application's lifetime rather than a screen's.
            Glide.with(MusicEditorApplication.getAppContext()).load(new AudioSource(track.getPath())).apply(new RequestOptions().placeholder(R.drawable.default_cover)).into(cover);

            title.setText(track.getTitle());

            // The info line is the formatted size, the formatted duration and the format,
            // separated by three spaces each.
            String desp = String.format("%s   %s   %s",
                    FileSizeUtils.formatFileSize(track.getSize()),
                    TimeFormatter.formatDuration(track.getDuration()),
                    track.getFormat());
            info.setText(desp);

            // Type 1 shows the play button and stops the pause animation. Type 2 shows the pause
            // button and runs its animation. Any other type leaves the visibility and animation
            // that the recycled row last had.
            switch (track.getType()) {
                case 1:
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    getAnimation().stop();
                    break;
                case 2:
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                    getAnimation().start();
                    break;
            }

            // The listeners are replaced on every bind, so a recycled row's buttons always act on
            // the track it now shows, and taps do nothing while no listener is set.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPlay(track);
                    }
                }
            });

            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStop(track);
                    }
                }
            });
        }

        /**
         * The cast assumes the pause button's drawable is an AnimationDrawable.
         */
        private AnimationDrawable getAnimation() {
            return (AnimationDrawable) pauseButton.getDrawable();
        }
    }

    /**
     * Each callback receives the track bound to the tapped row.
     */
    public interface OnMusicActionListener {
        void onPlay(AudioTrack track);

        void onStop(AudioTrack track);
    }
}
