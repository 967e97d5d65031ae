package org.openintents.filemanager.files;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import org.openintents.filemanager.AppContext;
import org.openintents.filemanager.R;
import org.openintents.filemanager.util.MimeTypeRegistry;

import java.io.File;
import java.util.Date;

/**
 * One entry of a folder listing, with what a row shows of it.
 */
public class FileHolder {

    private File file;

    public FileHolder(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    /**
     * Folders get the folder icon, files the icon mimetypes.xml gives their type, or the plain
     * file icon when it gives none.
     */
    public Drawable getIcon() {
        int icon = R.drawable.file_icon;
        if (file.isDirectory()) {
            icon = R.drawable.folder_icon;
        } else {
            MimeTypeRegistry registry = MimeTypeRegistry.getInstance();
            int typeIcon = registry.getIcon(registry.getMimeType(file.getName()));
            if (typeIcon > 0) {
                icon = typeIcon;
            }
        }
        return ContextCompat.getDrawable(AppContext.getContext(), icon);
    }

    public CharSequence getFormattedModificationDate(Context context) {
        return DateFormat.getDateFormat(context).format(new Date(file.lastModified()));
    }

    /**
     * shortFormat gives fewer digits, e.g. "1.5 MB" against "1.52 MB".
     */
    public String getFormattedSize(Context context, boolean shortFormat) {
        if (shortFormat) {
            return Formatter.formatShortFileSize(context, file.length());
        }
        return Formatter.formatFileSize(context, file.length());
    }
}
