package com.qualelio.meizhi.play;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.util.LogUtil;

final class ValueResponseHandler extends AsyncResponseHandler
{
    final Movie_PlayActivity activity;

    ValueResponseHandler(Movie_PlayActivity activity)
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
        LogUtil.logError("返回值", content + "=========");

        if (statusCode == 200)
        {
            this.activity.movieData = AppInfo.parseAppDetail(content);
        }
    }
}
