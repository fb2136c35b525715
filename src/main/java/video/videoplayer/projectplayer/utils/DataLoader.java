/*
 * Runs an AsyncTask whose background step does nothing, so Utils.getAlbumsData runs in
 * onPostExecute on the main thread. The static isLoading flag and the listener's calls before and
 * after bracket that load.
 */
package video.videoplayer.projectplayer.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class DataLoader extends AsyncTask<Void, Void, Void> {
    /**
     * Static, so shared by every DataLoader; true from onPreExecute until onPostExecute has
     * finished loading.
     */
    public static boolean isLoading = false;
    private OnExecuteListener onExecuteListener;
    private Context context;
    private int operation;

    public DataLoader(Context context, OnExecuteListener onExecuteListener, int operation) {
        this.context = context;
        this.onExecuteListener = onExecuteListener;
        this.operation = operation;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        isLoading = true;
        onExecuteListener.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Utils.getAlbumsData(context);
        Log.i("mytag", "data load on post execute: " + Utils.videoList.size());
        // Cleared before notifying the listener, so its onPostExecute already sees loading as
        // finished.
        isLoading = false;
        onExecuteListener.onPostExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    public interface OnExecuteListener {
        void onPreExecute();
        void onPostExecute();
    }
}
