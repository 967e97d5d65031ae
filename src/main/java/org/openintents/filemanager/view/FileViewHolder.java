package org.openintents.filemanager.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The child views of one file row, kept in the row's tag.
 */
public class FileViewHolder {
    public ImageView icon;
    public TextView name;
    public TextView date;
    public TextView size;
    public ImageView arrow;
}
