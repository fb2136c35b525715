/*
 * Lists the files already saved in the Download/vidx/Whatsapp folder under external storage. When
 * the view is created, and on each swipe-to-refresh, getData reads the folder, wraps each file in
 * a model numbered from 1, and installs a fresh adapter over that list. A no-result label is shown
 * when the folder cannot be listed or holds no files.
 */
package video.videoplayer.projectplayer.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;

import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.adapter.WhatsappStatusDownloadAdapter;
import video.videoplayer.projectplayer.models.WhatsappStatusModel;

public class DownloadStatusFragment extends Fragment {

    /**
     * Holds the last listing; it is null when the folder is missing or cannot be read.
     */
    private File[] allfiles;
    /**
     * Replaced rather than cleared before each reload, so an earlier adapter keeps its old list.
     */
    ArrayList<WhatsappStatusModel> statusModelArrayList;
    private WhatsappStatusDownloadAdapter whatsappStatusAdapter;
    SwipeRefreshLayout swiperefresh;

    public DownloadStatusFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_download_status, container, false);
        initViews(view);
        return view;
    }

    private void initViews(final View view) {
        swiperefresh = view.findViewById(R.id.swiperefresh);
        statusModelArrayList = new ArrayList<>();
        getData(view);
        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A new list stops a refresh from appending duplicates of the files
                        // already shown.
                        statusModelArrayList = new ArrayList<>();
                        getData(view);
                        // getData runs synchronously, so the spinner can stop as soon as it
                        // returns.
                        swiperefresh.setRefreshing(false);
                    }
                }
        );

    }

    private void getData(View view){
        TextView tvNoResult = view.findViewById(R.id.tv_NoResult);
        RecyclerView rvFileList = view.findViewById(R.id.rv_fileList);
        // Names the same folder the adapter saves into, written without the trailing slash.
        String targetPath = Environment
                .getExternalStorageDirectory() + "/Download/vidx/Whatsapp";
        File targetDirectory = new File(targetPath);
        // listFiles returns null for a missing folder or an I/O error, and an empty array for an
        // empty folder.
        allfiles = targetDirectory.listFiles();
        if (allfiles == null) {
            tvNoResult.setVisibility(View.VISIBLE);
        } else {
            tvNoResult.setVisibility(View.GONE);
        }
        try {
            // If allfiles is null, reading its length throws a NullPointerException; the catch
            // below absorbs it and the list stays empty.
            for (int i = 0; i < allfiles.length; i++) {
                File file = allfiles[i];
                // Titles follow listing order, so the third file becomes "WhatsStatus: 3".
                // listFiles does not guarantee any order.
                WhatsappStatusModel statusModel = new WhatsappStatusModel("WhatsStatus: " + (i + 1),
                        Uri.fromFile(file),
                        file.getAbsolutePath(),
                        file.getName());
                statusModelArrayList.add(statusModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        whatsappStatusAdapter = new WhatsappStatusDownloadAdapter(getActivity(), statusModelArrayList);
        // Covers the empty folder, where the array exists but has no entries.
        if (statusModelArrayList.size()==0){
            tvNoResult.setVisibility(View.VISIBLE);
        }
        // Sets a new adapter each time, replacing the previous one instead of notifying it.
        rvFileList.setAdapter(whatsappStatusAdapter);
    }
}
