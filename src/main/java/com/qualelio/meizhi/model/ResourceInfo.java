/*
 * Holds the comma-split background, text and voice strings of one detail file entry, filled by
 * AppInfo.parseDetailInfo.
 */
package com.qualelio.meizhi.model;

import java.io.Serializable;

	public final class ResourceInfo implements Serializable {
		public String[] backgrounds;
		public String[] texts;
		public String[] voices;
	}
