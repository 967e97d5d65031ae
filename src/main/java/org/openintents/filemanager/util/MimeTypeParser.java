/*
 * Reads an XML resource of type entries into a new MimeTypeRegistry. parse walks the pull parser's
 * events to the end of the document and sends each type start tag to readTypeEntry. readTypeEntry
 * records the extension and MIME type, plus the icon id when the icon name resolves in the given
 * package. The constructor loads that package's Resources, which are used only to resolve icon
 * names.
 */
package org.openintents.filemanager.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class MimeTypeParser {

    private XmlPullParser parser;
    private MimeTypeRegistry registry;
    private Resources resources;
    private String packageName;

    public MimeTypeParser(Context context, String packageName) throws PackageManager.NameNotFoundException {
        this.packageName = packageName;
        this.resources = context.getPackageManager().getResourcesForApplication(packageName);
    }

    public MimeTypeRegistry parse(XmlResourceParser parser) throws XmlPullParserException, IOException {
        // The no-argument parse reads this stored parser, so this overload must be called first.
        this.parser = parser;

        return parse();
    }

    public MimeTypeRegistry parse() throws XmlPullParserException, IOException {
        registry = new MimeTypeRegistry();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {

            // getName is null for non-tag events, but it is compared only inside the tag branches.
            final String tagName = parser.getName();
            // Starting tags
            if (eventType == XmlPullParser.START_TAG) {

                if (tagName.equals("MimeTypes")) {

                } else if (tagName.equals("type")) {
                    readTypeEntry();
                }

            }
            // Ending tags
            else if (eventType == XmlPullParser.END_TAG) {
                if (tagName.equals("MimeTypes")) {

                }

            }

            eventType = parser.next();
        }

        return registry;
    }

    private void readTypeEntry() {
        String extension = parser.getAttributeValue(null, "extension");
        String mimetype = parser.getAttributeValue(null, "mimetype");
        String icon = parser.getAttributeValue(null, "icon");

        if (icon != null) {
            // substring(1) drops the first character of the icon attribute, e.g.
            // "@drawable/ic_audio" becomes "drawable/ic_audio". An id of 0 means not found, and
            // the entry is then registered without an icon.
            int id = resources.getIdentifier(icon.substring(1), null, packageName);
            if (id > 0) {
                registry.register(extension, mimetype, id);
                return;
            }
        }
        registry.register(extension, mimetype);
    }
}
