/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.model.data.impl;

import com.syvovik.model.data.IDataSource;

public abstract class AbstractDataSource implements IDataSource {

	private String name;

	private String comment = ""; //$NON-NLS-1$

	protected AbstractDataSource(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		notifyChanged();
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
		notifyChanged();
	}

	/** The host listens to its data sources here; the stand-in has no listeners. */
	protected void notifyChanged() {
	}

}
