package com.qualelio.meizhi.model;

import java.io.Serializable;

/**
 * @ClassName: FileInfo
 * @Description: 获取下载信息的封装类
 */
public final class FileInfo implements Serializable {
	private String url;// 下载链接
	private String from;// 来源
	private String title;
	private String query;

	/**
	 * @Description: 获取下载链接地址
	 * @return url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * @Description: 设置下载链接
	 * @param url
	 */
	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @Description: 获取来源
	 * @return from
	 */
	public final String getFrom() {
		return from;
	}

	/**
	 * @Description: 设置来源
	 * @param from
	 */
	public final void setFrom(String from) {
		this.from = from;
	}

	/**
	 * @Description: 获取query 字段
	 * @return query
	 */
	public final String getQuery() {
		return query;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @Description: 设置query字段
	 * @param query
	 */
	public final void setQuery(String query) {
		this.query = query;
	}

}
