/*
 * Shows the selected audio tracks in a recycler view. The user can reorder them by dragging a
 * handle or drop one with a remove button. The adapter keeps no list of its own: count, items and
 * moves all go through the SelectionManager singleton, so the rows mirror that shared selection.
 * Removing a track posts a SelectionEvent.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select.adapter;

import android.content.Context;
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
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.util.ViewHitTester;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.event.SelectionEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.manager.SelectionManager;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.qipai.longmenqp1.R;

public class SelectedAudioAdapter extends RecyclerView.Adapter<SelectedAudioAdapter.SelectedViewHolder>
        implements DraggableItemAdapter<SelectedAudioAdapter.SelectedViewHolder> {

    private LayoutInflater inflater;

    /**
     * Holds a selected row's child views. The drag base class is what lets the drag library track
     * this row during a drag.
     */
    public class SelectedViewHolder extends AbstractDraggableItemViewHolder {
        public LinearLayout rootLayout;
        public ImageView handle;
        public ImageView cover;
        public TextView title;
        public TextView info;
        public ImageView removeButton;

        public SelectedViewHolder(View itemView) {
            super(itemView);

            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            handle = (ImageView) itemView.findViewById(com.deb.jump.R.id.middle);
            cover = (ImageView) itemView.findViewById(com.deb.jump.R.id.gone);
            title = (TextView) itemView.findViewById(R.id.title_view);
            info = (TextView) itemView.findViewById(com.deb.jump.R.id.invisible);
            removeButton = (ImageView) itemView.findViewById(R.id.remove_view);
        }
    }

    public SelectedAudioAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Stable ids are switched on, but an id is just the position, so a moved row takes the id
        // of its new slot. The full refreshes on drag start and finish rebind every row to match.
        setHasStableIds(true);
    }

    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.select_audio_selected_list_item, parent, false);
        return new SelectedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedViewHolder holder, int position) {
        // When the manager yields no track, the row keeps whatever it showed before.
        final AudioTrack track = getAudioItem(position);
        if (track == null) {
            return;
        }

        Glide.with(MusicEditorApplication.getAppContext()).load(new AudioSource(track.getPath())).apply(new RequestOptions().placeholder(R.drawable.default_cover)).into(holder.cover);

        holder.title.setText(track.getTitle());

        String desp = String.format("%s   %s   %s",
                FileSizeUtils.formatFileSize(track.getSize()),
                TimeFormatter.formatDuration(track.getDuration()),
                track.getFormat());
        holder.info.setText(desp);

        // Removes the exact track bound to this row from the shared selection, then posts
        // SelectionEvent(false). The adapter itself sends no change notification at this point.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectionManager.getInstance().removeItem(track);

                new SelectionEvent(false).post();
            }
        });
    }

    public AudioTrack getAudioItem(int position) {
        return SelectionManager.getInstance().getItem(position);
    }

    @Override
    public int getItemCount() {
        return SelectionManager.getInstance().getCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean onCheckCanStartDrag(SelectedViewHolder holder, int position, int x, int y) {

        // Dragging starts only when the touch falls on the drag handle
        final View containerView = holder.rootLayout;
        final View dragHandleView = holder.handle;

        // x and y are relative to the item view, while the handle's bounds are relative to
        // rootLayout. So the container's left and top, plus its translation rounded by adding 0.5,
        // are subtracted first. Example: left 16 and translationX 3.6 give 16 + (int) 4.1 = 20, so
        // a touch at x 50 is tested as x 30 against the handle.
        final int offsetX = containerView.getLeft() + (int) (containerView.getTranslationX() + 0.5f);
        final int offsetY = containerView.getTop() + (int) (containerView.getTranslationY() + 0.5f);

        return ViewHitTester.contains(dragHandleView, x - offsetX, y - offsetY);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(SelectedViewHolder holder, int position) {
        // Returning null sets no range for the drag, and onCheckCanDrop accepts every target
        // position.
        return null;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Each step of a drag reorders the shared selection, so getAudioItem returns the new order
        // at once.
        SelectionManager.getInstance().moveItem(fromPosition, toPosition);
    }

    @Override
    public void onItemDragStarted(int position) {
        // A full refresh at the start and end of a drag rebinds every row, including its remove
        // listener, to the track now at its position.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }
}
