/*
 * Binds a caller-owned list of FileHolder entries to list rows of two kinds. getItemViewType marks
 * AdFileHolder entries as type 1 and all others as type 0. getView binds type 0 entries into a
 * recycled or newly inflated file row. For type 1 at positions 0 and 10 it builds a fresh
 * NativeAdView fed by a NativeAdLoader. The list is held by reference and read live.
 */
package org.openintents.filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.openintents.filemanager.util.DisplayUtils;
import org.openintents.filemanager.ad.google.loader.AdLoaderManager;
import org.openintents.filemanager.ad.google.loader.NativeAdLoader;
import org.openintents.filemanager.ad.google.bean.AdFileHolder;
import org.openintents.filemanager.ad.google.view.NativeAdView;
import org.openintents.filemanager.files.FileHolder;
import org.openintents.filemanager.view.FileViewHolder;

public class FileListAdapter extends BaseAdapter {

    private List<FileHolder> files;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Layout for file rows; it must contain the five view ids that inflateItemView looks up.
     */
    private int layoutId;

    public FileListAdapter(List<FileHolder> files, Context context, int layoutId) {
        this.files = files;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    public FileHolder getFileHolder(final int position) {
        return files.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getFileHolder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list reports type 0 instead of failing on the lookup.
        if (files == null) {
            return 0;
        } else {
            FileHolder fileHolder = getFileHolder(position);
            if (fileHolder instanceof AdFileHolder) {
                // Both 0 and 1 must stay below getViewTypeCount's 2, so the list keeps file rows
                // and ad rows in separate recycle pools.
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Caches the row's child views in a FileViewHolder set as the tag, so rebinding a recycled row
     * needs no findViewById.
     */
    protected View inflateItemView() {
        View convertView = inflater.inflate(layoutId, null);

        FileViewHolder holder = new FileViewHolder();
        holder.icon = (ImageView) convertView.findViewById(R.id.icon_view);
        holder.name = (TextView) convertView.findViewById(R.id.name_view);
        holder.date = (TextView) convertView.findViewById(R.id.date_view);
        holder.size = (TextView) convertView.findViewById(R.id.size_view);
        holder.arrow = (ImageView) convertView.findViewById(R.id.arrow_view);

        convertView.setTag(holder);

        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (getItemViewType(position) == 1) {
            // Ads are only shown at positions 0 and 10
            if (position == 0 || 10 == position) {
                // Position 0 maps to the primary loader and position 10 to the fallback loader;
                // the row's own AdFileHolder loader takes precedence over that choice.
                NativeAdLoader fallbackAdLoader = position == 0 ? AdLoaderManager.getInstance().getPrimaryLoader() :
                        AdLoaderManager.getInstance().getFallbackLoader();
                FileHolder fileHolder = getFileHolder(position);
                NativeAdLoader adLoader = null;
                if (fileHolder instanceof AdFileHolder) {
                    adLoader = ((AdFileHolder) fileHolder).getAdLoader();
                } else {
                    adLoader = fallbackAdLoader;
                }
                // Each call makes a new ad view instead of reusing convertView; through dpToPx,
                // 120 dp becomes 240 px at density 2.0.
                NativeAdView adView = new NativeAdView(context);
                adView.setHeight(DisplayUtils.dpToPx(120));
                adView.setNativeAdLoader(adLoader);
                adView.loadAd();
                return adView;
            }
        } else {
            FileHolder file = files.get(position);

            View view;
            if (convertView == null) {
                view = inflateItemView();
            } else {
                view = convertView;
            }

            FileViewHolder holder = (FileViewHolder) view.getTag();
            holder.icon.setImageDrawable(file.getIcon());
            holder.name.setText(file.getName());
            holder.date.setText(file.getFormattedModificationDate(context));
            // Directories get an empty size text and a visible arrow; files get their size and an
            // arrow set to GONE so it takes no space.
            holder.size.setText(file.getFile().isDirectory() ? "" : file.getFormattedSize(context, false));
            holder.arrow.setVisibility(file.getFile().isDirectory() ? View.VISIBLE : View.GONE);

            return view;
        }

        // Ad rows at other positions return the passed convertView unchanged.
        return convertView;
    }
}
