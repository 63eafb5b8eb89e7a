/*
 * Runs the update download as a started service. onStartCommand fixes the url and the target file
 * from MainActivity's statics, download streams the body to disk on a new thread, and send turns
 * each step into a Download parcel sent as a local broadcast. Progress is rebroadcast only when
 * its whole percent changes, and the service stops itself once the download ends or fails.
 */
package com.valbetor.livefootballtvfreestreaming.config;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valbetor.livefootballtvfreestreaming.MainActivity;
import com.valbetor.livefootballtvfreestreaming.model.Download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update at MainActivity.url into download/Fotscore_V<version>.apk under external
 * storage, the file that MainActivity's receiver hands to the installer, and reports progress as
 * MainActivity.MESSAGE_PROGRESS local broadcasts; the last one carries 100.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = MainActivity.url;
        final File file = new File(Environment.getExternalStorageDirectory()
                + "/download/Fotscore_V" + MainActivity.version.getVersion() + ".apk");
        // Network I/O cannot run on the main thread, which is where onStartCommand is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, file);
                } catch (IOException e) {
                    // A failed download is only logged; no 100 broadcast follows, but stopSelf
                    // still runs.
                    Log.e("download", "" + e.getMessage());
                }
                stopSelf();
            }
        }).start();
        // The system does not restart the service if it is killed, so a lost download is not
        // retried.
        return START_NOT_STICKY;
    }

    private void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // This is -1 when the server sends no length; progress then stays 0 until the final 100.
        long total = connection.getContentLengthLong();
        file.getParentFile().mkdirs();
        byte[] buffer = new byte[8192];
        long done = 0;
        int lastProgress = -1;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                // For a 3 MB body, progress is 33 after 1 MB. Only values under 100 are sent here,
                // so only the final send reports 100, even when the last read reaches it.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress && progress < 100) {
                    lastProgress = progress;
                    send(progress, done, total);
                }
            }
        } finally {
            connection.disconnect();
        }
        send(100, done, total);
    }

    /** Sends the progress with the current and total size in whole MB. */
    private void send(int progress, long done, long total) {
        Download download = new Download();
        download.setProgress(progress);
        download.setCurrentFileSize((int) (done / (1024 * 1024)));
        download.setTotalFileSize((int) (total / (1024 * 1024)));
        Intent intent = new Intent(MainActivity.MESSAGE_PROGRESS);
        intent.putExtra("download", download);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
