/*
 * Fills a shared static list with the file path of every video the media store reports on external
 * storage.
 */
package video.videoplayer.projectplayer.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class Utils {
    /**
     * Paths of the device's videos, refilled by getAlbumsData.
     */
    public static ArrayList<String> videoList = new ArrayList<>();

    public static void getAlbumsData(Context context) {
        // Clearing first means a repeat call replaces the list instead of appending duplicates,
        // and a null cursor then leaves it empty.
        videoList.clear();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            videoList.add(cursor.getString(0));
        }
        cursor.close();
    }
}
