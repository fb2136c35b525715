/*
 * Shows saved status files as rows with a thumbnail, and adds a play badge when the name ends in
 * .mp4. Tapping a video row opens an external player through a content URI. The download label
 * copies the file into the save folder, renames the copy, asks the media scanner to index it and
 * shows the saved path in a toast. createFolder runs before the copy so the destination directory
 * exists. RootDirectoryWhatsappShow and SaveFilePath name the same folder, one as a File and one
 * as a string with a trailing slash.
 */
package video.videoplayer.projectplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.FileUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.models.WhatsappStatusModel;

/**
 * Lists the saved status files. The download button copies a chosen file into the
 * Download/vidx/Whatsapp folder, unless it is there already, and saves it under a shortened name.
 * A tapped video is handed to players through the FileProvider declared in the manifest.
 */
public class WhatsappStatusDownloadAdapter extends RecyclerView.Adapter<WhatsappStatusDownloadAdapter.WhatsappStatusHolder> {


    /**
     * Read by index in binding and counting, and never changed here, so the rows follow the list
     * the caller passed in.
     */
    private ArrayList<WhatsappStatusModel> dataset;
    private Context context;

    /**
     * Static so that the static createFolder can reach it without an adapter instance; every
     * adapter shares it.
     */
    public static File RootDirectoryWhatsappShow = new File(Environment
            .getExternalStorageDirectory() + "/Download/vidx/Whatsapp/");
    /**
     * Ends in a slash, so file names are appended by plain concatenation, for example SaveFilePath
     * + "a.jpg".
     */
    public String SaveFilePath = (Environment.getExternalStorageDirectory() + "/Download/vidx/Whatsapp/");


    public WhatsappStatusDownloadAdapter(Context context, ArrayList<WhatsappStatusModel> dataset) {
        this.context = context;
        this.dataset = dataset;
    }

    @NonNull
    @Override
    public WhatsappStatusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_whatsapp_download_view, parent, false);
        return new WhatsappStatusHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WhatsappStatusHolder holder, int position) {

        // Final so both click listeners capture it, which makes each row act on the item it was
        // bound with.
        final WhatsappStatusModel fileItem = dataset.get(position);

        // The type comes only from the URI string ending in lowercase ".mp4"; any other ending,
        // ".MP4" included, counts as an image.
        if (fileItem.getUri().toString().endsWith(".mp4")) {
            holder.ivPlay.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlay.setVisibility(View.GONE);
        }

        Glide.with(context).load(fileItem.getPath()).into(holder.ivThumbnail);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on images do nothing; only .mp4 items start a viewer.
                    if (fileItem.getUri().toString().endsWith(".mp4")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The authority is the package name plus ".provider" and must match the
                        // declared provider, otherwise getUriForFile throws
                        // IllegalArgumentException.
                        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(fileItem.getPath())), "video/*");
                        // Lets the chosen app read the content URI without a storage permission of
                        // its own.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(intent, "Complete action using"));
                    }
                }
            });

            holder.tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Creates the destination first; without it the FileOutputStream would fail
                    // with an IOException and the toast below would report it.
                    createFolder();

                    final String path = fileItem.getPath();
                    // Takes the text after the last slash, so "/x/y/abc.mp4" gives "abc.mp4"; a
                    // path with no slash is kept whole because lastIndexOf returns -1.
                    final String fileName = path.substring(path.lastIndexOf("/") + 1);

                    File src = new File(path);
                    File dest = new File(SaveFilePath + fileName);

                    try {
                        // A file listed from SaveFilePath itself would be emptied by a copy onto itself.
                        if (!src.equals(dest)) {
                            // The try-with-resources block closes both streams even when the copy
                            // throws.
                            try (FileInputStream in = new FileInputStream(src); FileOutputStream out = new FileOutputStream(dest)) {
                                FileUtils.copy(in, out);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "error:" + e + " \npath:" + path, Toast.LENGTH_SHORT).show();
                        // Returning here means no rename, scan or success toast follows a failed
                        // copy.
                        return;
                    }

                    // The saved copy is renamed without its first 12 characters, so a 20-character
                    // name keeps its last 8. A name of 12 characters or fewer is kept whole.
                    String newName = fileName.length() > 12 ? fileName.substring(12) : fileName;
                    File newfile = new File(SaveFilePath + newName);
                    String type = "image/*";
                    // Uses the same .mp4 test as the play badge to pick the MIME type for the
                    // scanner.
                    if (fileItem.getUri().toString().endsWith(".mp4")) {
                        type = "video/*";
                    }
                    // Both callbacks are empty, so no use is made of the scan result or the URI it
                    // returns.
                    MediaScannerConnection.scanFile(context, new String[]{newfile.getAbsolutePath()}, new String[]{type}, new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {
                        }

                        @Override
                        public void onScanCompleted(String s, Uri uri) {

                        }
                    });

                    // When the item already sat in SaveFilePath, no copy was made and this renames
                    // the listed file itself. The boolean from renameTo is not checked, and the
                    // toast shows newName in both cases.
                    new File(SaveFilePath, fileName).renameTo(new File(SaveFilePath, newName));

                    Toast.makeText(context, context.getResources().getString(R.string.saved_to) + SaveFilePath + newName, Toast.LENGTH_LONG).show();
                }
            });

        }

        /**
         * Safe to call repeatedly: nothing happens if the folder exists, and mkdirs also creates
         * missing parents such as Download/vidx.
         */
        public static void createFolder()
        {
            if (!RootDirectoryWhatsappShow.exists()) {
                RootDirectoryWhatsappShow.mkdirs();
            }
        }

    @Override
    public int getItemCount() {
        return dataset.size();
    }


    /**
     * Looks up the three views once per inflated row, so binding does not repeat findViewById.
     */
    public class WhatsappStatusHolder extends RecyclerView.ViewHolder {

        ImageView ivThumbnail;
        TextView tvDownload;
        ImageView ivPlay;

        public WhatsappStatusHolder(@NonNull View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.pcw);
            ivPlay = itemView.findViewById(R.id.iv_play);
            tvDownload = itemView.findViewById(R.id.tv_download);
        }
    }
}
