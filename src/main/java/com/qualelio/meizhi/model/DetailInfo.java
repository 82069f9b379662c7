/*
 * Holds one detail record built by AppInfo.parseDetailInfo: its basic fields plus a list of
 * ResourceInfo entries holding comma-split background, text and voice arrays. recNum is kept as a
 * string, defaulting to "0" when the reply lacks it. price has a setter but no getter here.
 */
package com.qualelio.meizhi.model;

import java.io.Serializable;
import java.util.List;

public final class DetailInfo implements Serializable {
	private int id;
	/** '书名' */
	private String title;
	/** '预览图' */
	private String icon;
	/** '类别' */
	private int type;
	/** '价格' */
	private float price;
	/** '书籍介绍' */
	private String intro;
	/** '类别 */
	private String category;
	/** '人气 */
	private String recNum;
	/** 文件地址 */
	private List<ResourceInfo> files;
	public final int getId() {
		return id;
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getIcon() {
		return icon;
	}
	public final void setIcon(String icon) {
		this.icon = icon;
	}
	public final int getType() {
		return type;
	}
	public final void setType(int type) {
		this.type = type;
	}
	public final void setPrice(float price) {
		this.price = price;
	}
	public final String getIntro() {
		return intro;
	}
	public final void setIntro(String intro) {
		this.intro = intro;
	}
	public final void setCategory(String category) {
		this.category = category;
	}
	public final void setRecNum(String recNum) {
		this.recNum = recNum;
	}
	public final String getCategory() {
		return category;
	}
	public final String getRecNum() {
		return recNum;
	}
	/**
	 * The list is stored as given, so later changes by the caller show through getFiles.
	 */
	public final void setFiles(List<ResourceInfo> files) {
		this.files = files;
	}
	public final List<ResourceInfo> getFiles() {
		return files;
	}
}
