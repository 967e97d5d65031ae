/*
 * Backs the merge screen's reorderable list of AudioTrack rows. setItems and addItems fill the
 * items list, and onBindViewHolder draws each row's cover, title, info line and play state,
 * sending play and stop taps out through PlayClickListener. Rows are reordered by dragging the
 * middle view, through the DraggableItemAdapter callbacks, or through MergeMoreDialog, whose
 * MergeMenuListener calls back into onMoveItem and removeItem. Every change to items is followed
 * by notifyDataSetChanged. Changes that can alter the count also call changeState, so
 * ListStateListener learns whether the list is empty.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.merge.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileSizeUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.glide.AudioSource;
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.presenter.MergeMenuHandler;
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.util.ViewHitTester;
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.view.MergeMoreDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.qipai.longmenqp1.R;

import java.util.ArrayList;

public class MergeAdapter extends RecyclerView.Adapter<MergeAdapter.ItemViewHolder>
        implements DraggableItemAdapter<MergeAdapter.ItemViewHolder> {

    /**
     * Used only to build MergeMoreDialog; cover loading uses the application context instead.
     */
    private Context context;

    private LayoutInflater inflater;
    /**
     * Null until setItems or addItems runs; getItem, getItemCount, onMoveItem and removeItem all
     * treat null as an empty list. setItems stores the caller's list object itself, so moves and
     * removals made here change that same list.
     */
    private ArrayList<AudioTrack> items;
    private PlayClickListener playListener;
    private ListStateListener stateListener;

    public MergeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // stable ids
        setHasStableIds(true);
    }

    /**
     * Passing null is allowed and shows an empty list, since getItemCount then returns 0 and
     * onListEmpty fires.
     */
    public void setItems(ArrayList<AudioTrack> list) {
        items = list;
        notifyDataSetChanged();
        changeState();
    }

    /**
     * Does nothing without a listener; otherwise the callback follows the current count, e.g.
     * removing the only row leaves getItemCount at 0, so onListEmpty fires.
     */
    private void changeState() {
        if (stateListener != null) {
            if (getItemCount() > 0) {
                stateListener.onListNotEmpty();
            } else {
                stateListener.onListEmpty();
            }
        }
    }

    /**
     * Appends after any existing rows, creating the list on first use; the argument must not be
     * null because addAll reads it.
     */
    public void addItems(ArrayList<AudioTrack> list) {
        if (items != null) {
            items.addAll(list);
        } else {
            items = new ArrayList<>();
            items.addAll(list);
        }
        notifyDataSetChanged();
        changeState();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.merge_list_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Null only when no list has been set; in that case the row is left unbound.
        final AudioTrack track = getItem(position);
        if (track != null) {
            // Loads the cover from the track's file through Glide with the application context,
            // showing default_cover until an image arrives.
            Glide.with(MusicEditorApplication.getAppContext())
                    .load(new AudioSource(track.getPath()))
                    .apply(new RequestOptions().placeholder(R.drawable.default_cover))
                    .into(holder.coverView);
            holder.titleView.setText(track.getTitle());
            String info = String.format("%s   %s   %s", FileSizeUtils.formatFileSize(track.getSize()),
                    TimeFormatter.formatDuration(track.getDuration()), track.getFormat());
            holder.infoView.setText(info);
            // 1: not playing, 2: playing
            switch (track.getType()) {
                case 1:
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.playingView.setVisibility(View.GONE);
                    // Holders are recycled, so a row that last showed a playing track may still be
                    // running the animation and must stop it here.
                    holder.getPlayingAnimation().stop();
                    break;
                case 2:
                    holder.playButton.setVisibility(View.GONE);
                    holder.playingView.setVisibility(View.VISIBLE);
                    holder.getPlayingAnimation().start();
                    break;
            }

            // Listeners are set again on every bind so each one captures this row's track rather
            // than a track the recycled holder showed before.
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playListener != null) {
                        playListener.onPlayClick(track);
                    }
                }
            });

            holder.playingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playListener != null) {
                        playListener.onStopClick(track);
                    }
                }
            });

            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog gets the position captured at bind time and the current count;
                    // MergeMenuHandler computes the target positions from these and reports them
                    // to moveListener.
                    MergeMoreDialog dialog = new MergeMoreDialog(context, position, MergeAdapter.this.getItemCount());
                    dialog.setListener(moveListener);
                    dialog.show();
                }
            });
        }
    }

    /**
     * No bounds check, so position must be in the range 0 to getItemCount() - 1 whenever a list is
     * set.
     */
    public AudioTrack getItem(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's current position, so a row's id changes when it moves.
        return position;
    }

    /**
     * Allows a drag only when the touch lands on the middle view. x and y are made relative to the
     * row by subtracting its left and top plus its translation rounded to the nearest pixel, e.g.
     * left 0, translationX 10.4, x 50 gives (int)10.9 = 10 and a test point of 40.
     */
    @Override
    public boolean onCheckCanStartDrag(ItemViewHolder holder, int position, int x, int y) {
        View itemView = holder.rootLayout;
        return ViewHitTester.contains(holder.middleView,
                x - (itemView.getLeft() + (int) (itemView.getTranslationX() + 0.5f)),
                y - (itemView.getTop() + (int) (itemView.getTranslationY() + 0.5f)));
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Any drop position is accepted.
        return true;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        if (items == null) {
            return;
        }

        AudioTrack from = items.remove(fromPosition);
        items.add(toPosition, from);
        notifyDataSetChanged();
    }

    /**
     * Called from the options dialog's remove entry. A track removed while marked playing (type 2)
     * is reported to onStopClick first, so its playback stops along with its row.
     */
    private void removeItem(int position) {
        if (items != null) {
            AudioTrack audioTrack = items.remove(position);
            if (audioTrack != null
                    && audioTrack.getType() == 2
                    && playListener != null) {
                playListener.onStopClick(audioTrack);
            }
            notifyDataSetChanged();
            changeState();
        }
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ItemViewHolder holder, int position) {
        return null;
    }

    @Override
    public void onItemDragStarted(int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean isDrag) {
        notifyDataSetChanged();
    }

    public void setPlayListener(PlayClickListener playListener) {
        this.playListener = playListener;
    }

    public void setStateListener(ListStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * All four move entries go to onMoveItem with the positions MergeMenuHandler has already
     * clamped, and remove goes to removeItem.
     */
    private MergeMenuHandler.MergeMenuListener moveListener = new MergeMenuHandler.MergeMenuListener() {
        @Override
        public void onMoveDown(int from, int to) {
            MergeAdapter.this.onMoveItem(from, to);
        }

        @Override
        public void onMoveUp(int from, int to) {
            MergeAdapter.this.onMoveItem(from, to);
        }

        @Override
        public void onMoveToBottom(int from, int to) {
            MergeAdapter.this.onMoveItem(from, to);
        }

        @Override
        public void onMoveToTop(int from, int to) {
            MergeAdapter.this.onMoveItem(from, to);
        }

        @Override
        public void onRemove(int from) {
            removeItem(from);
        }
    };

    /**
     * Looks up each child view once per holder so binding does not search the row again.
     */
    public class ItemViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder {
        public LinearLayout rootLayout;
        public ImageView middleView;
        public ImageView coverView;
        public TextView titleView;
        public TextView infoView;
        public ImageView playButton;
        public ImageView playingView;
        public ImageView moreButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            middleView = (ImageView) itemView.findViewById(com.deb.jump.R.id.middle);
            coverView = (ImageView) itemView.findViewById(com.deb.jump.R.id.gone);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
            infoView = (TextView) itemView.findViewById(com.deb.jump.R.id.invisible);
            playButton = (ImageView) itemView.findViewById(R.id.play_view);
            playingView = (ImageView) itemView.findViewById(R.id.playing_view);
            moreButton = (ImageView) itemView.findViewById(com.deb.jump.R.id.title);
        }

        /**
         * Assumes playingView's drawable is an AnimationDrawable; the cast fails otherwise.
         */
        public AnimationDrawable getPlayingAnimation() {
            return (AnimationDrawable) playingView.getDrawable();
        }
    }


    /**
     * Called once after each setItems, addItems and removeItem, with the callback chosen from the
     * resulting count.
     */
    public interface ListStateListener {

        void onListNotEmpty();

        void onListEmpty();
    }

    /**
     * onPlayClick comes from the play button and onStopClick from the playing indicator;
     * onStopClick also fires when a playing row is removed.
     */
    public interface PlayClickListener {

        void onPlayClick(AudioTrack track);

        void onStopClick(AudioTrack track);
    }
}
