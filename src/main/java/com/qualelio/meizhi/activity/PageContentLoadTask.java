/*
 * Downloads a book's description by id and builds a DetailInfo with one ResourceInfo per page.
 * Each ResourceInfo holds string arrays of background, text and voice URLs. The request and JSON
 * parsing run in doInBackground, and any failure yields null. onPostExecute installs the book on
 * the activity, creates the two page fragments and jumps to the saved page or the first one.
 */
package com.qualelio.meizhi.activity;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.qualelio.meizhi.model.DetailInfo;
import com.qualelio.meizhi.model.ResourceInfo;
import com.qualelio.meizhi.net.HttpUtil;

final class PageContentLoadTask extends AsyncTask<Integer, Void, DetailInfo> {
	
	final PageActivity activity;
	private final String contentUrl = "http://api.example/?m=Edu&a=contentInfo&id=";
	
	PageContentLoadTask(final PageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final DetailInfo doInBackground(Integer... params) {
		return fetchContent(params);
	}
	
	private static DetailInfo fetchContent(Integer... params) {
		DetailInfo info = null;
		try {
			int id = params[0];
			HttpResponse response=HttpUtil.getHttpResponse("http://api.example/?m=Edu&a=contentInfo&id=" + id, null, 10000);
			String result = "";
			if (response != null) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					result = EntityUtils.toString(entity);
				}
			}
			// An empty body gives null here, so the method returns null. Non-JSON text makes the
			// constructor throw, which also ends in null.
			JSONObject jsonObj = (result != null && !"".equals(result))?new JSONObject(result):null;
			if (jsonObj != null) {
				DetailInfo detail = new DetailInfo();
				detail.setId(id);
				detail.setTitle(jsonObj.getString("title"));
				detail.setIcon(jsonObj.getString("icon"));
				
				List<ResourceInfo> files = new ArrayList<ResourceInfo>();
				// getJSONArray throws on a missing key, so every page object needs bg, text and
				// voice arrays or the whole book fails to load.
				JSONArray fileArray = jsonObj.getJSONArray("file");
				for (int i = 0; i < fileArray.length(); i++) {
					JSONObject fileObject = fileArray.getJSONObject(i);
					ResourceInfo file = new ResourceInfo();
					JSONArray bgArray = fileObject.getJSONArray("bg");
					file.backgrounds = new String[bgArray.length()];
					for (int j = 0; j < bgArray.length(); j++) {
						file.backgrounds[j] = bgArray.getString(j);
					}
					// texts is later indexed by the activity's language value, so the order of
					// entries under text matters.
					JSONArray txtArray = fileObject.getJSONArray("text");
					file.texts = new String[txtArray.length()];
					for (int j = 0; j < txtArray.length(); j++) {
						file.texts[j] = txtArray.getString(j);
					}
					JSONArray voiceArray = fileObject.getJSONArray("voice");
					file.voices = new String[voiceArray.length()];
					for (int j = 0; j < voiceArray.length(); j++) {
						file.voices[j] = voiceArray.getString(j);
					}
					files.add(file);
				}
				detail.setFiles(files);
				return detail;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
    protected final void onPostExecute(DetailInfo info) {
        // A null result leaves the activity unchanged, and no page is shown.
        if (info != null) {
        	activity.bookContent = info;
        	activity.pageCount = activity.bookContent.getFiles().size();
        	activity.currentFragment = new PageFragment();
			activity.previousFragment = new PageFragment();
			// The saved page is used only if it comes before the last page. With 10 pages,
			// savedPage 8 resumes there and the toast says page 9. savedPage 9 or more restarts at
			// 0.
			int position = (activity.savedPage < activity.bookContent.getFiles().size() - 1)?activity.savedPage:0;
			if (position > 0) {
				activity.showToast("上次阅读到第" + (position + 1) + "页");
			}
			PageActivity.jumpToPage(activity, position);
        }
    }

}
