/*
 * Shows video files in a list view alongside native ad rows, built like the audio list:
 * ScopedAdLoaderHolder items become ad rows and every other item becomes a recycled video row.
 * Tapping play hands the file to an external player through an ACTION_VIEW intent and calls the
 * listener's onPlay only when that throws. playingItem remembers the last tapped video so that its
 * type 2 can be reset to 1. Pause taps always go to the listener.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.holder.ScopedAdLoaderHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdLoader;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdRegistry;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.view.NativeAdView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.DisplayUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileSizeUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qipai.longmenqp1.R;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<VideoItem> items;
    private OnVideoActionListener listener;

    /**
     * The last video whose play button was tapped, set whether or not the external player started.
     * It is null until the first tap.
     */
    private VideoItem playingItem;

    public VideoListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and redraws all rows.
     */
    public void setItems(List<VideoItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getVideoItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public VideoItem getVideoItem(int position) {
        return items == null ? null : items.get(position);
    }

    /**
     * The two kinds match the values 0 and 1 from getItemViewType, so video rows and ad rows are
     * never recycled into each other.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null) {
            return 0;
        }

        // Ad markers sit inside the video list. A ScopedAdLoaderHolder element gets type 1; any
        // other element, or a missing list, gives type 0.
        if (getVideoItem(position) instanceof ScopedAdLoaderHolder) {
            return 1;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        if (viewType != 1) {

            // The holder is kept in the view tag, so a recycled row skips the child lookups.
            VideoViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.select_video_list_item, parent, false);
                holder = new VideoViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (VideoViewHolder) convertView.getTag();
            }
            holder.bind(getVideoItem(position));
        } else {

            // Ad slots are filled only at positions 0 and 10
            if (position == 0 || 10 == position) {
                // The item's own scoped loader is used when it is a holder. Otherwise the
                // registry's third loader serves position 0 and its fourth serves position 10.
                // Each call builds and refreshes a new 120dp ad view instead of reusing
                // convertView.
                AdLoader defaultLoader = position == 0 ? AdRegistry.getInstance().getMainThirdLoader() : AdRegistry.getInstance().getMainFourthLoader();
                VideoItem videoItem = getVideoItem(position);
                AdLoader adLoader = videoItem instanceof ScopedAdLoaderHolder ? ((ScopedAdLoaderHolder) videoItem).getLoader() : defaultLoader;
                NativeAdView nativeAdView = new NativeAdView(context);
                nativeAdView.setHeight(DisplayUtils.dpToPx(120));
                nativeAdView.setNativeAdLoader(adLoader);
                nativeAdView.refresh();
                return nativeAdView;
            }
        }

        return convertView;
    }

    public void setOnActionListener(OnVideoActionListener l) {
        this.listener = l;
    }

    private class VideoViewHolder {
        ImageView cover;
        TextView title;
        TextView info;
        ImageView playButton;
        ImageView pauseButton;

        public VideoViewHolder(View itemView) {
            cover = (ImageView) itemView.findViewById(com.deb.jump.R.id.gone);
            title = (TextView) itemView.findViewById(R.id.title_view);
            info = (TextView) itemView.findViewById(com.deb.jump.R.id.invisible);
            playButton = (ImageView) itemView.findViewById(R.id.play_view);
            pauseButton = (ImageView) itemView.findViewById(R.id.playing_view);
        }

        public void bind(final VideoItem item) {
            if (item == null) {
                return;
            }

            // Unlike the audio rows, Glide loads the cover straight from the file path, showing a
            // default cover until it arrives.
            Glide.with(MusicEditorApplication.getAppContext()).load(item.getPath()).apply(new RequestOptions().placeholder(R.drawable.default_cover)).into(cover);

            title.setText(item.getTitle());

            String desp = String.format("%s   %s   %s",
                    FileSizeUtils.formatFileSize(item.getSize()),
                    TimeFormatter.formatDuration(item.getDuration()),
                    item.getFormat());
            info.setText(desp);

            // Type 1 shows the play button and stops the pause animation. Type 2 shows the
            // animated pause button. Other types keep the recycled row's previous state.
            switch (item.getType()) {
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

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the video in an external player; fall back to the listener if that fails
                    try {
                        // NEW_TASK is needed because the activity is started from the application
                        // context, not from an activity.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.parse(item.getPath()), "video/*");
                        MusicEditorApplication.getAppContext().startActivity(intent);

                        // After the launch, a previously tapped video still marked 2 is set back
                        // to 1, and the list is redrawn so its row shows the play button again.
                        // This check runs before playingItem moves to the new item.
                        if (playingItem != null && playingItem.getType() == 2) {
                            playingItem.setType(1);

                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Reached when the launch throws, for example when no activity can handle
                        // the intent. Playback is then left to the listener, if one is set.
                        if (listener != null) {
                            listener.onPlay(item);
                        }
                    }

                    // This runs on both paths, so the item is remembered even when playback went
                    // through the listener.
                    playingItem = item;
                }
            });

            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStop(item);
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
     * Each callback receives the video bound to the tapped row. onPlay is reached only when the
     * external launch fails.
     */
    public interface OnVideoActionListener {
        void onPlay(VideoItem item);

        void onStop(VideoItem item);
    }
}
