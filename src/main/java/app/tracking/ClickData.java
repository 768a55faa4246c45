/*
 * Immutable record of a click: a Uri plus referrer, name, id, label and source strings, each fixed
 * by the constructor and returned by its getter.
 */
package app.tracking;

import android.net.Uri;

public class ClickData {

    private final Uri uri;
    private final String referrer;
    private final String name;
    private final String id;
    private final String label;
    private final String source;

    /**
     * Values are stored unchanged; the Uri is kept by reference and any argument may be null.
     */
    public ClickData(Uri uri, String referrer, String name, String id, String label, String source) {
        this.uri = uri;
        this.referrer = referrer;
        this.name = name;
        this.id = id;
        this.label = label;
        this.source = source;
    }

    public Uri getUri() {
        return uri;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getSource() {
        return source;
    }
}
