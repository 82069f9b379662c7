/*
 * Downloads an APK over HTTP on a background thread while a dialog shows progress, then asks for
 * installation. onPreExecute shows the dialog, puts the download_app layout in its window and
 * binds the progress bar. doInBackground streams the URL into the app's files directory, naming
 * the file after the text following the last slash. onPostExecute dismisses the dialog, shows a
 * toast and, on success, broadcasts the saved path with a custom action. download reads
 * pbDownload, which is only set in onPreExecute, so the task has to go through AsyncTask execution
 * rather than a direct call.
 */
package com.qualelio.meizhi.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qualelio.meizhi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ApkDownloader extends AsyncTask {

    private Context context;
    private ProgressBar pbDownload;
    /**
     * Running byte total used as the progress value; it starts at 0 and is never reset, so one
     * instance covers one download.
     */
    private int downloadedBytes = 0;
    private Window downloadWindow;
    private AlertDialog downloadDialog;
    private String downloadUrl;

    public ApkDownloader(Context context, String downloadUrl, AlertDialog downloadDialog) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.downloadDialog = downloadDialog;
    }

    /**
     * 开始下载apk
     *
     * @return 下载状态
     */
    private String download() {
        // Returned to onPostExecute, where only "success" counts as done; a non-200 response keeps
        // this initial value.
        String status = "faild";
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5 * 1000);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                String fileName = getFileName(downloadUrl);
                File file = new File(context.getFilesDir(), fileName);
                fos = new FileOutputStream(file);
                // getContentLength is -1 when the server sends no length, and then the bar has no
                // usable maximum.
                pbDownload.setMax(conn.getContentLength());
                byte[] buffer = new byte[1024];
                int len = 0;
                try {
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        downloadedBytes += len;
                        pbDownload.setProgress(downloadedBytes);
                        // The 1 ms sleep lets an interrupt from cancel(true) surface as
                        // InterruptedException, which ends the loop with the cancelled status.
                        Thread.sleep(1);
                        LogUtil.logError("DownLoaderAPK", "循环中！！！");
                    }
                } catch (InterruptedException e) {
                    LogUtil.logError("DownLoaderAPK", "doInBackground已经中断！！！！");
                    // This path returns early, but the finally block below still runs and
                    // disconnects the connection.
                    is.close();
                    fos.close();
                    status = "manually cancelled!";
                    e.printStackTrace();
                    return status;
                }
                is.close();
                fos.close();
                status = "success";
            }
        } catch (MalformedURLException e) {
            status = "faild";
            e.printStackTrace();
        } catch (IOException e) {
            status = "faild";
            e.printStackTrace();
        } finally {
            // Runs on every exit path, closing whatever was opened (null ones are skipped) and
            // disconnecting.
            PackageUtil.closeDownload(is, fos, conn);
        }

        return status;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return download();
    }

    private static String getFileName(String downloadUrl) {
        // Keeps the text after the last '/': "a/b/app.apk" gives "app.apk", and a string with no
        // slash comes back whole because lastIndexOf gives -1 and the substring starts at 0.
        return downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
    }

    @Override
    protected void onPostExecute(Object o) {
        // The cast holds because doInBackground always returns the String from download.
        String status = (String) o;
        if (!"success".equals(status)) {
            LogUtil.logError("DownLoaderAPK", "下载结束");
            downloadDialog.dismiss();
            Toast.makeText(context, "应用下载失败", Toast.LENGTH_SHORT).show();
        } else {
            downloadDialog.dismiss();
            downloadDialog = null;
            Toast.makeText(context, "应用下载成功", Toast.LENGTH_SHORT).show();

            // 发送apk存储路径，安装apk
            Intent intent = new Intent("com.qualelio.meizhi.receiver.install");
            // 要安装的apk文件所在的地址
            intent.putExtra("path", context.getFilesDir() + "/"
                    + getFileName(downloadUrl));
            context.sendBroadcast(intent);
        }

    }

    @Override
    protected void onPreExecute() {
        LogUtil.logError("DownLoaderAPK", "开始下载onPreExecute");
        // The dialog has to be showing before its window content is replaced and the progress bar
        // is looked up.
        downloadDialog.show();
        downloadWindow = downloadDialog.getWindow();
        downloadWindow.setContentView(R.layout.download_app);
        // 初始化控件
        pbDownload = (ProgressBar) downloadWindow.findViewById(R.id.pb_download);
        pbDownload.setProgress(downloadedBytes);
        super.onPreExecute();
    }
}
