/*
 * Checks that DataLoader calls onPreExecute while isLoading is true and onPostExecute after it
 * turns false, and that it refills Utils.videoList from the media store.
 */
package video.videoplayer.projectplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

    @Test
    public void loadsTheDevicesVideosAndTellsTheListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only a display name is given; the assertions below expect each stored path to sit under
        // Movies and begin with the name's stem and a dash.
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            ContentValues video = new ContentValues();
            video.put(MediaStore.Video.Media.DISPLAY_NAME, name);
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        }
        List<String> calls = new ArrayList<>();
        new DataLoader(context, new DataLoader.OnExecuteListener() {
            @Override
            public void onPreExecute() {
                calls.add("pre, loading " + DataLoader.isLoading);
            }

            @Override
            public void onPostExecute() {
                calls.add("post, loading " + DataLoader.isLoading);
            }
        }, 0).execute().get();
        // get() waits for the background work, and idling the main looper then runs whatever the
        // loader posted back to the main thread, so onPostExecute is recorded before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("pre, loading true", "post, loading false"), calls);
        assertEquals(2, Utils.videoList.size());
        assertTrue(Utils.videoList.get(0).matches(".*/Movies/a-.*\\.mp4"));
        assertTrue(Utils.videoList.get(1).matches(".*/Movies/b-.*\\.mp4"));
    }
}
