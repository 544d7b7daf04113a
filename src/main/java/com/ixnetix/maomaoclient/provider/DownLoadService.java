/*
 * Started service that downloads the file named by the "downloadurl" extra into the app's external
 * Downloads folder. It then hands the file to the system installer through a FileProvider URI. The
 * blocking work runs on a new thread, which stops the service when it ends, after success or a
 * logged failure.
 */
package com.ixnetix.maomaoclient.provider;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import com.ixnetix.maomaoclient.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包（intent 里的 "downloadurl"），下载完交给系统安装
 */
public class DownLoadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent.getStringExtra("downloadurl");
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = download(url);
                    install(file);
                } catch (Exception e) {
                    LogUtil.e("DownLoadService", "download failed: " + e);
                }
                stopSelf();
            }
        }.start();
        // NOT_STICKY: if the process is killed, the system does not restart the service for this
        // download.
        return START_NOT_STICKY;
    }

    private File download(String url) throws IOException {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file is named after the URL's last path segment, so a URL ending in /app.apk saves
        // as app.apk and overwrites any earlier copy.
        File file = new File(dir, Uri.parse(url).getLastPathSegment());
        Request request = new Request.Builder().url(url).build();
        Response response = new OkHttpClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        // Copying in 8 KB chunks keeps the whole package out of memory.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.close();
        response.close();
        return file;
    }

    private void install(File file) {
        // The authority string must match the app's declared FileProvider, and that provider must
        // also cover this Downloads directory.
        Uri uri = FileProvider.getUriForFile(this, "com.ixnetix.maomaoclient.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a service context; the read grant lets
        // the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
