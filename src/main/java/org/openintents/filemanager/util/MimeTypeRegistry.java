package org.openintents.filemanager.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

import org.openintents.filemanager.R;

public class MimeTypeRegistry {

    private static MimeTypeRegistry instance;

    private Map<String, String> extensionToMime;
    private Map<String, Integer> mimeToIcon;

    public static MimeTypeRegistry getInstance() {
        if (instance == null) {
            throw new IllegalStateException();
        }

        return instance;
    }

    public static void load(Context context) {
        MimeTypeParser parser = null;
        try {
            parser = new MimeTypeParser(context, context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {

        }

        XmlResourceParser xrp = context.getResources()
            .getXml(R.xml.mimetypes);

        try {
            // A parse failure is swallowed, so instance stays as it was.
            instance = parser.parse(xrp);
        } catch (Exception e) {

        }
    }

    public MimeTypeRegistry() {
        this.extensionToMime = new HashMap<String, String>();
        this.mimeToIcon = new HashMap<String, Integer>();
    }

    public void register(String extension, String mime, int icon) {
        register(extension, mime);
        // Icons are keyed by MIME type, so extensions sharing a MIME type share the icon
        // registered last.
        mimeToIcon.put(mime, icon);
    }

    public void register(String extension, String mime) {
        // Keys are lower-cased so lookup ignores case; for a duplicate extension, the MIME type
        // registered last wins.
        extension = extension.toLowerCase();
        extensionToMime.put(extension, mime);
    }

    public String getMimeType(String file) {
        String ext = FileUtils.getExtension(file);

        if (ext.length() > 0) {
            MimeTypeMap mimeMap = MimeTypeMap.getSingleton();
            // getExtension already returns the extension without the dot
            String mime = mimeMap.getMimeTypeFromExtension(ext);
            if (mime != null) {
                return mime;
            }
        }

        // Example: "Song.XYZ" yields "XYZ"; if the platform has no type for it, the table is
        // checked with "xyz".
        ext = ext.toLowerCase();

        String mime = extensionToMime.get(ext);

        if (mime == null) {
            mime = "*/*";
        }

        return mime;
    }

    /**
     * The icon mimetypes.xml gives the type, or 0 when it gives none.
     */
    public int getIcon(String mime) {
        Integer icon = mimeToIcon.get(mime);
        return icon == null ? 0 : icon;
    }

}
