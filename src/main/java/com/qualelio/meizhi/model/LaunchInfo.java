/*
 * Holds an Intent with a name and a label, set and read only through the accessors; nothing here
 * builds or starts the intent.
 */
package com.qualelio.meizhi.model;

import android.content.Intent;

public final class LaunchInfo {

	/** intent */
	private Intent intent;

	/** 名称 */
	private String name;

	/** 标签 */
	private String label;

	public final String getName() {
		return name;
	}

	public final void setIntent(Intent intent) {
		this.intent = intent;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final Intent getIntent() {
		return intent;
	}
}
