/*
 * Shows the entries of one folder in a list, which refresh rebuilds from listFiles each time a
 * folder is opened. The top folder comes from the fragment arguments. The current folder is
 * restored from saved state, which onSaveInstanceState writes as an absolute path. The files list
 * is shared with the adapter, so refresh edits it in place and then notifies the adapter. Ad rows
 * are AdFileHolder entries in that same list, and clicks skip them.
 */
package org.openintents.filemanager.lists;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import org.openintents.filemanager.FileListAdapter;
import org.openintents.filemanager.R;
import org.openintents.filemanager.ad.google.bean.AdFileHolder;
import org.openintents.filemanager.ad.google.loader.AdLoaderManager;
import org.openintents.filemanager.files.FileHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists one folder, folders first, then files, each group by name. Tapping a folder opens it, and
 * tapping a file reports it to the listener. The folder in "org.openintents.extra.DIR_PATH" is the
 * top: Back goes up until it is reached.
 */
public class SimpleFileListFragment extends ListFragment {

    public interface OnFileClickListener {
        void onFileClick(File file);
    }

    /**
     * Bundle key for the absolute path of the folder on screen.
     */
    private static final String CURRENT_DIR = "CURRENT_DIR";

    private File topDir;
    private File currentDir;
    /**
     * The same list instance the adapter is built with. It must be changed in place and never
     * replaced, or the adapter would keep showing the old list.
     */
    private List<FileHolder> files = new ArrayList<>();
    private FileListAdapter adapter;
    private OnFileClickListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The argument must be present, since a null path makes new File throw
        // NullPointerException.
        topDir = new File(getArguments().getString("org.openintents.extra.DIR_PATH"));
        currentDir = topDir;
        if (savedInstanceState != null && savedInstanceState.getString(CURRENT_DIR) != null) {
            currentDir = new File(savedInstanceState.getString(CURRENT_DIR));
        }

        // The adapter must exist before refresh, because refresh notifies it.
        adapter = new FileListAdapter(files, getActivity(), R.layout.file_list_item);
        setListAdapter(adapter);
        refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentDir != null) {
            outState.putString(CURRENT_DIR, currentDir.getAbsolutePath());
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        FileHolder holder = adapter.getFileHolder(position);
        // Ad rows have no file, so a tap on one does nothing.
        if (holder instanceof AdFileHolder) {
            return;
        }
        File file = holder.getFile();
        if (file.isDirectory()) {
            open(file);
        } else if (listener != null) {
            listener.onFileClick(file);
        }
    }

    /**
     * Goes up one folder and returns true, or returns false at the top folder.
     */
    public boolean handleBackPress() {
        // Back stops at topDir, at a folder with no parent, or when no folder is set. For example,
        // with top /a, Back from /a/b opens /a, and the next Back returns false.
        if (currentDir == null || currentDir.equals(topDir) || currentDir.getParentFile() == null) {
            return false;
        }
        open(currentDir.getParentFile());
        return true;
    }

    public void setOnFileClickListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    private void open(File dir) {
        currentDir = dir;
        refresh();
        setSelection(0);
    }

    /**
     * An unreadable folder lists as empty. Ads sit at 0 and 10, the only rows FileListAdapter draws
     * as ads.
     */
    private void refresh() {
        files.clear();
        // listFiles gives null for an unreadable or missing folder, which leaves only the top ad
        // row.
        File[] entries = currentDir.listFiles();
        if (entries != null) {
            Arrays.sort(entries, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        // Folders sort before files, then names compare ignoring case, e.g. a
                        // folder "b" comes before a file "A.mp3".
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File entry : entries) {
                files.add(new FileHolder(entry));
            }
        }
        // The top ad always goes in, even for an empty folder. The second ad needs more than ten
        // rows, that is at least ten entries, and takes row 10, which pushes the tenth entry to
        // row 11.
        files.add(0, new AdFileHolder(AdLoaderManager.getInstance().getPrimaryLoader()));
        if (files.size() > 10) {
            files.add(10, new AdFileHolder(AdLoaderManager.getInstance().getFallbackLoader()));
        }
        adapter.notifyDataSetChanged();
    }
}
