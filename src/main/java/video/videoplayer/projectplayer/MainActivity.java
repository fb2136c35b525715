/*
 * Attaches DownloadStatusFragment as the whole content view on first creation and, on every
 * creation, starts a DataLoader whose listener callbacks do nothing here.
 */
package video.videoplayer.projectplayer;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import video.videoplayer.projectplayer.fragment.DownloadStatusFragment;
import video.videoplayer.projectplayer.utils.DataLoader;

/**
 * The launcher: shows the saved statuses and loads the device's videos.
 */
public class MainActivity extends FragmentActivity implements DataLoader.OnExecuteListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new DownloadStatusFragment())
                    .commit();
        }
        new DataLoader(this, this, 0).execute();
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute() {
    }
}
