/*
 * Handles a JSON reply that carries the video address: it stores the "url" field in the activity's
 * localPath, then starts playback and loads the content info. A malformed body only prints the
 * stack trace, so nothing plays.
 */
package com.qualelio.meizhi.play;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UrlResponseHandler extends AsyncResponseHandler
{
    final Movie_PlayActivity activity;

    UrlResponseHandler(Movie_PlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFinish()
    {
        super.onFinish();
    }

    /**
     * Called with the response body
     *
     * @param content response body
     */
    @Override
    public final void onSuccess(String content)
    {
        try
        {
            JSONObject json = new JSONObject(content);
            // Set first, so startPlayback and loadContentInfo run after the activity already holds
            // the new address.
            this.activity.localPath = json.getString("url");
            this.activity.startPlayback();
            LogUtil.logError("url", this.activity.localPath + "==============================");
            this.activity.loadContentInfo();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
