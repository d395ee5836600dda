// Stand-in for the offer SDK's download service (kk.aa.bb.libs.adsbase.service.download): fetches
// the file on a background thread into the app's files directory ("sdk_download/", named by the
// address's last path segment), trying the backup address when the first fails, and tells the
// listener. It installs nothing.
package kk.aa.bb.libs.adsbase.service.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import kk.aa.bb.libs.adsbase.download.model.FileMeta;
import kk.aa.bb.libs.adsbase.engine.model.DownloadTask;
import kk.aa.bb.libs.base.BackgroundExecutor;

public class DownloadService {

    /** Told on the download thread how a download ended. */
    public interface Listener {
        void onDownloaded(DownloadTask task, File file);

        void onFailed(DownloadTask task);
    }

    private static DownloadService instance = null;
    private final Context context;

    private DownloadService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadService getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadService(context);
        }
        return instance;
    }

    public void enqueue(final DownloadTask task, final Listener listener) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileMeta meta = task.getInfo().getFileMeta();
                File file = fetch(meta.getUrl());
                if (file == null && meta.getBackupUrl() != null && !meta.getBackupUrl().equals(meta.getUrl())) {
                    file = fetch(meta.getBackupUrl());
                }
                if (listener != null) {
                    if (file != null) {
                        listener.onDownloaded(task, file);
                    } else {
                        listener.onFailed(task);
                    }
                }
            }
        });
    }

    /**
     * @return the downloaded file of the address, or null when it is absent or its MD5 is not the
     * given one (an empty md5 is not checked)
     */
    public File getCachedFile(String url, String md5) {
        File file = fileFor(url);
        if (file == null || !file.isFile()) {
            return null;
        }
        return md5 == null || md5.length() == 0 || md5.equalsIgnoreCase(md5Of(file)) ? file : null;
    }

    private File fileFor(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return name == null ? null : new File(new File(context.getFilesDir(), "sdk_download"), name);
    }

    private File fetch(String url) {
        File file = fileFor(url);
        if (file == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return part.renameTo(file) ? file : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String md5Of(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            in.close();
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return null;
        }
    }
}
