/*
 * A serializable topic record: an id, title and subtitle, description, link, banner and image
 * URLs, plus two raw Lists whose element types are not fixed here. Fields are set and read only
 * through the accessors. Nothing in the class fills them from JSON.
 */
package com.qualelio.meizhi.model;

import java.io.Serializable;
import java.util.List;

public final class Topic implements Serializable {

	private int id;
	private String title;
	private String subtitle;
	private String description;
	private String link;
	private String bannerUrl;
	private String imageUrl;
	/**
	 * Raw List: no element type is enforced, so callers must cast what they read back.
	 */
	@SuppressWarnings("unchecked")
	private List appList;
	@SuppressWarnings("unchecked")
	private List items;

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * The previewUrl argument is stored as imageUrl and comes back from getImageUrl.
	 */
	public void setImageUrl(String previewUrl) {
		this.imageUrl = previewUrl;
	}

	/**
	 * The address argument is stored as link and comes back from getLink.
	 */
	public void setLink(String address) {
		this.link = address;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLink() {
		return link;
	}

	@SuppressWarnings("unchecked")
	public List getItems() {
		return items;
	}

	public void setItems(List topicList) {
		this.items = topicList;
	}

	@SuppressWarnings("unchecked")
	public List getAppList() {
		return appList;
	}

	@SuppressWarnings("unchecked")
	public void setAppList(List appList) {
		this.appList = appList;
	}

}
