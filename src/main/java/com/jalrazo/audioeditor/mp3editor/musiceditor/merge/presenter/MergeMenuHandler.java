/*
 * Turns a tapped id from a row's options dialog into a remove or move request for the row at the
 * position given at construction, with targets clamped to the item count also given then. Each
 * request is sent to MergeMenuListener if one is set, and the dialog is then closed through
 * DialogCloser. The root_layout id only closes the dialog, and any other id does nothing.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.merge.presenter;

import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.view.DialogCloser;
import com.qipai.longmenqp1.R;

public class MergeMenuHandler {
    private DialogCloser dialog;
    private int position;
    private int itemCount;
    private MergeMenuListener listener;

    public MergeMenuHandler(DialogCloser closer, int position, int itemCount) {
        this.dialog = closer;
        this.position = position;
        this.itemCount = itemCount;
    }

    /**
     * Each listed id maps to exactly one action; an unmatched id leaves the dialog open.
     */
    public void onMenuItemClick(int id) {
        switch (id) {
            case R.id.remove_view:
                removeCurrent();
                break;
            case com.deb.jump.R.id.topPanel:
                moveUp();
                break;
            case com.deb.jump.R.id.title_template:
                moveDown();
                break;
            case com.deb.jump.R.id.top:
                moveToTop();
                break;
            case com.deb.jump.R.id.titleDividerNoCustom:
                moveToBottom();
                break;
            case R.id.root_layout:
                dismissDialog();
                break;
        }
    }

    private void dismissDialog() {
        dialog.close();
    }

    /**
     * Clamps the target to the last index, e.g. position 4 of 5 gives 5, which becomes 4. The move
     * then has equal ends, and MergeAdapter.onMoveItem ignores it.
     */
    private void moveDown() {
        int toPosition = position + 1;
        if (toPosition >= itemCount) {
            toPosition = itemCount - 1;
        }
        if (listener != null) {
            listener.onMoveDown(position, toPosition);
        }
        dialog.close();
    }

    /**
     * Clamps at the top, so position 0 gives a target of 0, a move the adapter ignores.
     */
    private void moveUp() {
        int toPosition = position - 1;
        if (toPosition <= 0) {
            toPosition = 0;
        }
        if (listener != null) {
            listener.onMoveUp(position, toPosition);
        }
        dialog.close();
    }

    /**
     * itemCount - 1 is the last index at the time the dialog was opened.
     */
    private void moveToBottom() {
        if (listener != null) {
            listener.onMoveToBottom(position, itemCount - 1);
        }
        dialog.close();
    }

    private void moveToTop() {
        if (listener != null) {
            listener.onMoveToTop(position, 0);
        }
        dialog.close();
    }

    private void removeCurrent() {
        if (listener != null) {
            listener.onRemove(position);
        }
        dialog.close();
    }

    /**
     * Without a listener, every action only closes the dialog.
     */
    public void setListener(MergeMenuListener listener) {
        this.listener = listener;
    }

    public interface MergeMenuListener {
        void onRemove(int position);

        void onMoveDown(int from, int to);

        void onMoveUp(int from, int to);

        void onMoveToBottom(int from, int to);

        void onMoveToTop(int from, int to);
    }
}
