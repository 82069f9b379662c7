/*
 * Models an app entry and turns server JSON into it. Each static parser builds new objects from a
 * JSON string and fills a different subset of fields, and fields it does not read keep Java
 * defaults. The list parsers read id, name, pic and type from each array element, adding cache or
 * intro. parseAppInfo and parseAppDetail create an object only when the error field is 0, and
 * parseDetailInfo builds a DetailInfo instead. A JSONException is printed, and the parser returns
 * what it built so far.
 */
package com.qualelio.meizhi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: AppInfo
 * @Description: 推荐 App 的数据实体类
 */
public final class AppInfo implements Serializable {

	/**
	 * Local id: the list parsers read it from the id key, while parseAppInfo stores the server id
	 * in remoteId and leaves this 0 until setId is called.
	 */
	private int id;
	/** 应用名称 */
	private String name;
	/** 应用图标 */
	private String pic;
	/** 类别 */
	private int type;

	/** 应用介绍 */
	private String intro;
	/**
	 * Set only by parseAppDetail; every other parser leaves it null.
	 */
	private List<FileInfo> files;

	/** 包名 */
	private String cache;
	/** 是否被选中 */
	private boolean checked;

	/** 首次打开时间与最后打开时间 */
	private String firstOpenTime;
	/**
	 * The open times are filled only through their setters, which DownloadClickListener calls with
	 * yyyy-MM-dd strings.
	 */
	private String lastOpenTime;
	/** 更新时间 */
	private String updateTime;

	/** 类别 */
	private String category;
	/** 推荐指数 */
	private int recNum;

	/** 详情接口返回的id */
	private int remoteId;

	/** 大小 */
	private String size;
	/** 版本号 */
	private String version;
	/** 发布时间 */
	private String publishTime;
	/** 下载链接地址 */
	private String file;

	/** 价格 */
	private float price;

	/**
	 * Parses a JSON array of apps, also reading the package name and clearing checked. An element
	 * missing name, pic or cache ends parsing with what was read, so a failure at the third
	 * element returns a list of two.
	 */
	public static List<AppInfo> parseAppsWithCache(String jsonString) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		try {

			JSONArray jArray=new JSONArray(jsonString);
			for(int i=0;i<jArray.length();i++){
				AppInfo app = new AppInfo(); 
				JSONObject obj=(JSONObject) jArray.get(i);

				// A missing or non-numeric id or type makes Integer.parseInt throw
				// NumberFormatException, which the JSONException handler below does not catch.
				app.id = Integer.parseInt(obj.optString("id"));
				app.name = obj.getString("name");
				app.pic = obj.getString("pic");
				app.type = Integer.parseInt(obj.optString("type"));
				app.cache = obj.getString("cache");
				app.checked=false;
				list.add(app);
				
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Works like parseAppsWithCache but reads only id, name, pic and type, so cache stays null;
	 * this is the parser used for the related and recommended grids.
	 */
	public static List<AppInfo> parseApps(String jsonString) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		try {

			JSONArray jArray=new JSONArray(jsonString);
			for(int i=0;i<jArray.length();i++){
				AppInfo app = new AppInfo(); 
				JSONObject obj=(JSONObject) jArray.get(i);

				app.id = Integer.parseInt(obj.optString("id"));
				app.name = obj.getString("name");
				app.pic = obj.getString("pic");
				app.type = Integer.parseInt(obj.optString("type"));
				list.add(app);
				
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Works like parseApps and also reads intro; a missing intro key stops the loop, as for the
	 * other keys.
	 */
	public static List<AppInfo> parseIntroApps(String jsonString) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		try {
			JSONArray jArray=new JSONArray(jsonString);
			for(int i=0;i<jArray.length();i++){
				AppInfo app = new AppInfo(); 
				JSONObject obj=(JSONObject) jArray.get(i);
				app.id = Integer.parseInt(obj.optString("id"));
				app.pic = obj.getString("pic");
				app.name = obj.getString("name");
				app.type = Integer.parseInt(obj.optString("type"));
				app.intro = obj.getString("intro");
				list.add(app);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public static AppInfo parseAppDetail(String jsonString) {
		AppInfo infos = null;
		// The list is attached only after the loop finishes, so a failure partway through leaves
		// files null, not partly filled.
		List<FileInfo> list = new ArrayList<FileInfo>();
		try {
			JSONObject json = new JSONObject(jsonString);
			// getInt throws when error is absent, which makes the method return null; a nonzero
			// value also returns null.
			int error = json.getInt("error");
			if (error == 0) {
				infos = new AppInfo();
				// 获取名称
				infos.name = json.getString("title");
				// 获取图标
				infos.pic = json.getString("icon");
				// 获取类别
				infos.type = Integer.parseInt(json.getString("type"));
				// 获取价格
				infos.price = Float.parseFloat(json.getString("price"));
				// 获取简介
				infos.intro = json.getString("intro");
				// 获取分类
				infos.category = json.getString("category");
				// 获取推荐级别
				infos.recNum = json.optInt("recNum");
				// 获取发布时间
				infos.publishTime = json.getString("publish_time");
				// 获取File链接
				JSONArray jArray = (JSONArray) json.get("file");
				// Each file entry must carry url, from, title and q; a missing key ends parsing
				// with the fields read so far and files still null.
				for (int i = 0; i < jArray.length(); i++) {
					FileInfo info = new FileInfo();
					JSONObject fileJson = (JSONObject) jArray.get(i);
					// 获取File中的Url
					info.setUrl(fileJson.getString("url"));
					// 获取File中的Form
					info.setFrom(fileJson.getString("from"));
					// 获取File中的title
					info.setTitle(fileJson.getString("title"));
					// 获取File中的q
					info.setQuery(fileJson.getString("q"));
					list.add(info);
				}
				infos.files = list;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * Builds a DetailInfo from a single reply when error is 0. recNum is kept as a string,
	 * defaulting to "0". Each file entry's bg, text and voice strings are split on commas, so
	 * "a.png,b.png" gives two backgrounds.
	 */
	public static DetailInfo parseDetailInfo(String jsonString) {
		DetailInfo infos = null;
		ArrayList<ResourceInfo> list = new ArrayList<ResourceInfo>();
		try {
			JSONObject json = new JSONObject(jsonString);
			int error = json.getInt("error");
			if (error == 0) {
				infos = new DetailInfo();

				// 获取编号
				infos.setId(Integer.parseInt(json.getString("id")));
				// 获取名称
				infos.setTitle(json.getString("title"));
				// 获取图标
				infos.setIcon(json.getString("icon"));
				// 获取类别
				infos.setType(Integer.parseInt(json.getString("type")));
				// 获取价格
				infos.setPrice(Float.parseFloat(json.getString("price")));
				// 获取简介
				infos.setIntro(json.getString("intro"));
				// 获取分类
				infos.setCategory(json.getString("category"));
				// 获取推荐级别
				infos.setRecNum(json.optString("recNum", "0"));
				// 获取File链接
				JSONArray jArray = (JSONArray) json.get("file");
				for (int i = 0; i < jArray.length(); i++) {
					ResourceInfo info = new ResourceInfo();
					JSONObject fileJson = (JSONObject) jArray.get(i);
					// 获取File中的bg
					info.backgrounds = fileJson.getString("bg").split(",");
					// 获取File中的text
					info.texts = fileJson.getString("text").split(",");
					// 获取File中的voice
					info.voices = fileJson.getString("voice").split(",");
					list.add(info);
				}
				infos.setFiles(list);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * Parses the single-app reply read by AppInfoHandler. The server id goes to remoteId, not id,
	 * and recNum falls back to 0 through optInt. publishTime is not read.
	 */
	public static AppInfo parseAppInfo(String jsonString) {
		AppInfo app = null;
		try {
			JSONObject json = new JSONObject(jsonString);
			int error = json.getInt("error");
			if (error == 0) {
				app = new AppInfo();
				app.remoteId = Integer.parseInt(json.getString("id"));
				// 获取名称
				app.name = json.getString("title");
				// 获取图标
				app.pic = json.getString("icon");
				// 获取类别
				app.type = Integer.parseInt(json.getString("type"));
				// 获取价格
				app.price = Float.parseFloat(json.getString("price"));
				// 获取简介
				app.intro = json.getString("intro");
				// 获取分类
				app.category = json.getString("category");
				// 获取推荐级别
				app.recNum = json.optInt("recNum");
				// 获取版本号
				app.version = json.getString("version");
				// 获取大小
				app.size = json.getString("size");
				// 获取软件包名
				app.cache = json.getString("cache");
				// 获取下载链接
				app.file = json.getString("file");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return app;
	}
	
	public void setFirstOpenTime(String firstOpenTime) {
		this.firstOpenTime = firstOpenTime;
	}
	
	public void setLastOpenTime(String lastOpenTime) {
		this.lastOpenTime = lastOpenTime;
	}
	
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * @Description: 获取应用id
	 * @return 返回应用id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @Description: 设置应用名称
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @Description: 获取应用名称
	 * @return 返回应用名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * @Description: 设置应用包名
	 * @param cache
	 */
	public void setCache(String cache) {
		this.cache = cache;
	}

	/**
	 * @Description:获取应用包名
	 * @return 返回应用包名
	 */
	public String getCache() {
		return cache;
	}

	/**
	 * @Description: 设置应用图标
	 * @param pic
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * @Description: 获取应用图标
	 * @return 返回应用图标
	 */
	public String getPic() {
		return pic;
	}

	/**
	 * @Description: 设置类别
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @Description: 获取类别
	 * @return 返回应用类别
	 */
	public int getType() {
		return type;
	}

	/**
	 * 获取应用介绍
	 * 
	 * @return
	 */
	public String getIntro() {
		return intro;
	}

	/**
	 * 获取文件列表
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<FileInfo> getFiles() {
		// Null unless this object came from parseAppDetail.
		return files;
	}

	/**
	 * @Description: 获取应用类别
	 * @return category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @Description: 获取应用大小
	 * @return size
	 */
	public String getSize() {
		return size;
	}

	/**
	 * @Description: 获取版本号
	 * @return version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @Description: 获取推荐指数
	 * @return recNum
	 */
	public int getRecNum() {
		return recNum;
	}

	/**
	 * @return the 价格
	 */
	public float getPrice() {
		return price;
	}

	public String getFirstOpenTime() {
		return firstOpenTime;
	}
	
	public String getLastOpenTime() {
		return lastOpenTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	/**
	 * Download address read by parseAppInfo; DownloadClickListener derives the local APK file name
	 * from it.
	 */
	public String getFile() {
		return file;
	}
	
}
