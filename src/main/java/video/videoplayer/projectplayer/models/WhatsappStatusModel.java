/*
 * Holds one listed file's display title, URI, filesystem path and file name, of which only the URI
 * and path can be read back.
 */
package video.videoplayer.projectplayer.models;

import android.net.Uri;

/**
 * One saved status file as DownloadStatusFragment lists it.
 */
public class WhatsappStatusModel {

    private String title;
    private Uri uri;
    private String path;
    private String filename;

    /**
     * Stores the arguments as given, with no checks.
     */
    public WhatsappStatusModel(String title, Uri uri, String path, String filename) {
        this.title = title;
        this.uri = uri;
        this.path = path;
        this.filename = filename;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }
}
