/*
 * Robolectric tests that start MainActivity against real files in a Download/vidx/Whatsapp folder
 * on external storage and check the listing, the empty state, swipe refresh, tapping rows and the
 * download button. Each test writes its files with write, then calls start, and tells rows apart
 * only by whether the play icon is visible.
 */
package video.videoplayer.projectplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import video.videoplayer.projectplayer.adapter.WhatsappStatusDownloadAdapter;
import video.videoplayer.projectplayer.models.WhatsappStatusModel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final File folder = new File(Environment.getExternalStorageDirectory(), "Download/vidx/Whatsapp");

    /**
     * Creates the folder first so the write does not fail when it is missing.
     */
    private File write(String name, String content) throws IOException {
        folder.mkdirs();
        return Files.write(new File(folder, name).toPath(), content.getBytes()).toFile();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs work posted during startup, such as filling the list, before
        // the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.rv_fileList);
    }

    private static boolean isVideoRow(View row) {
        return row.findViewById(R.id.iv_play).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsTheSavedFilesWithThePlayIconOnVideosOnly() throws IOException {
        write("a.mp4", "video");
        write("b.jpg", "image");
        MainActivity activity = start();

        RecyclerView list = list(activity);
        assertEquals(2, list.getChildCount());
        // Exactly one of the two rows must show the play icon; comparing the two flags avoids
        // depending on the order the files are listed in.
        assertTrue(isVideoRow(list.getChildAt(0)) != isVideoRow(list.getChildAt(1)));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_NoResult).getVisibility());
    }

    @Test
    public void showsNoResultWithoutTheFolderAndWithAnEmptyOne() {
        MainActivity activity = start();
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_NoResult).getVisibility());

        // The folder now exists but holds nothing, which must give the same empty state as a
        // missing folder.
        folder.mkdirs();
        activity = start();
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_NoResult).getVisibility());
    }

    @Test
    public void swipeToRefreshShowsFilesAddedSinceTheStart() throws Exception {
        write("a.mp4", "video");
        MainActivity activity = start();
        // Written after start, so it can only reach the list through the refresh.
        write("b.jpg", "image");

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        // The listener the screen registered is read from the private field because the layout
        // offers no getter, and calling onRefresh on it triggers the reload a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turning refreshing on first lets the later assertFalse show that the refresh handler
        // switched it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void tappingAVideoOffersPlayersAndTappingAnImageDoesNothing() throws IOException {
        write("a.mp4", "video");
        write("b.jpg", "image");
        MainActivity activity = start();

        RecyclerView list = list(activity);
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            row.performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked on
            // its own and an image row must leave nothing started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (!isVideoRow(row)) {
                assertNull(started);
                continue;
            }
            assertEquals(Intent.ACTION_CHOOSER, started.getAction());
            Intent view = started.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("video/*", view.getType());
            // A content URI with a read grant lets the chosen player open the file, and reading it
            // back through the resolver shows the URI leads to a.mp4.
            assertEquals("content", view.getData().getScheme());
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            try (InputStream in = activity.getContentResolver().openInputStream(view.getData())) {
                assertEquals("video", new String(in.readAllBytes()));
            }
        }
    }

    @Test
    public void downloadKeepsTheContentUnderTheShortenedNameAndToastsACopyError() throws IOException {
        // The first twelve characters are dropped on download, so 123456789012clip.mp4 is expected
        // to end up as clip.mp4 with the same bytes and the old name gone.
        File original = write("123456789012clip.mp4", "nineteen bytes here");
        MainActivity activity = start();

        list(activity).getChildAt(0).findViewById(R.id.tv_download).performClick();

        File saved = new File(folder, "clip.mp4");
        assertEquals("nineteen bytes here", Files.readString(saved.toPath()));
        assertFalse(original.exists());
        assertEquals("Saved to: " + saved, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("video/*"));

        File shortName = write("a.mp4", "short");
        String missing = "/nowhere/123456789012gone.mp4";
        ArrayList<WhatsappStatusModel> rows = new ArrayList<>();
        // Rows are built by hand so the second can point at a path that does not exist; the first
        // has a name shorter than twelve characters.
        rows.add(new WhatsappStatusModel("WhatsStatus: 1", Uri.fromFile(shortName), shortName.getPath(), "a.mp4"));
        rows.add(new WhatsappStatusModel("WhatsStatus: 2", Uri.fromFile(new File(missing)), missing, "gone.mp4"));
        WhatsappStatusDownloadAdapter adapter = new WhatsappStatusDownloadAdapter(activity, rows);
        WhatsappStatusDownloadAdapter.WhatsappStatusHolder holder = adapter.createViewHolder(list(activity), 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.tv_download).performClick();
        // A name that short is expected to stay as it is, with content and path unchanged in the
        // toast.
        assertEquals("short", Files.readString(shortName.toPath()));
        assertEquals("Saved to: " + shortName, ShadowToast.getTextOfLatestToast());

        adapter.bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.tv_download).performClick();

        // The toast joins the exception's own message and the path with a space and a newline.
        assertTrue(ShadowToast.showedToast("error:java.io.FileNotFoundException: " + missing
                + " (No such file or directory) \npath:" + missing));
    }
}
