/*
 * Turns a timestamp reply into a signed playback address and checks it before playing. An MD5 key
 * is built from the JSON "time" field and the path part of the activity's movieId. Key, t and e
 * parameters are appended to movieId, then a GET is sent without following redirects. A 200 reply,
 * or a 301/302 whose query string matches the one sent, stores the signed address in localPath and
 * starts playback. A mismatched redirect shows an error dialog whose button finishes the activity.
 * Non-200 replies and JSON or I/O errors end after a stack trace.
 */
package com.qualelio.meizhi.play;

import android.app.AlertDialog;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.util.Md5Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoUrlResponseHandler extends AsyncResponseHandler
{
    final Movie_PlayActivity activity;

    VideoUrlResponseHandler(Movie_PlayActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Called when the request returns
     *
     * @param statusCode http response status code
     * @param content    response body
     */
    @Override
    public final void onSuccess(int statusCode, String content)
    {
        if (statusCode == 200)
        {
            try
            {
                JSONObject json = new JSONObject(content);
                // The server's "time" value is kept on the activity and used both in the signature
                // and as the t parameter.
                this.activity.pendingLabel = json.getString("time");
                StringBuffer signSource = new StringBuffer();
                String moviePath = this.activity.movieId;
                String path;

                // path part of the address after the scheme and host
                if (moviePath != null && !"".equals(moviePath))
                {
                    String afterFirst = moviePath.substring(moviePath.indexOf("/") + 1, moviePath.length());
                    String afterSecond = afterFirst.substring(afterFirst.indexOf("/") + 1, afterFirst.length());
                    path = afterSecond.substring(afterSecond.indexOf("/"), afterSecond.length());
                }
                else
                {
                    path = "";
                }

                // The signed text is the time, then the path, then a fixed suffix; its MD5 hash
                // becomes the key.
                signSource.append(this.activity.pendingLabel).append(path).append("URL_SIGNING_SECRET_PLACEHOLDER");
                LogUtil.logError("请求的地址：----++++++++", this.activity.pendingLabel + path);
                String signKey = Md5Util.toMd5(signSource.toString());
                LogUtil.logError("请求的地址：加密----++++++++", signKey + "");
                StringBuffer requestUrl = new StringBuffer();
                requestUrl.append(this.activity.movieId).append("?key=").append(signKey).append("&t=").append(this.activity.pendingLabel).append("&e=7200");

                try
                {
                    HttpURLConnection connection = (HttpURLConnection)(new URL(requestUrl.toString()).openConnection());
                    // Redirects are not followed, so the Location header can be compared with the
                    // request below.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(6000);

                    if (connection.getResponseCode() == 301 || connection.getResponseCode() == 302)
                    {
                        String location = connection.getHeaderField("location");
                        String[] locationParts = location.split("[?]");
                        String[] requestParts = requestUrl.toString().split("[?]");

                        // Only the query strings are compared, so a redirect to another host is
                        // accepted when it carries the same key, t and e values; the address
                        // played is still the original request, not the Location.
                        if (requestParts.length > 1 && locationParts.length > 1 && locationParts[1].equals(requestParts[1]))
                        {
                            this.activity.localPath = requestUrl.toString();
                            LogUtil.logError("正确的播放地址", this.activity.localPath + "");
                            this.activity.startPlayback();
                            this.activity.loadContentInfo();
                        }
                        else
                        {
                            LogUtil.logError("跳转出错的地址：----", location + "");

                            (new android.app.AlertDialog.Builder(activity)).setTitle("对不起").setMessage("您所播的视频出错啦，播放已停止。").setPositiveButton("知道了", new ErrorDialogClickListener(this)).setCancelable(false).show();
                        }
                    }

                    // A separate check, so a direct 200 without any redirect also plays.
                    if (connection.getResponseCode() == 200)
                    {
                        this.activity.localPath = requestUrl.toString();
                        LogUtil.logError("请求正确", this.activity.localPath + "");
                        this.activity.startPlayback();
                        this.activity.loadContentInfo();
                    }
                    connection.disconnect();
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
