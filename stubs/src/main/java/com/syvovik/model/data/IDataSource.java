/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.model.data;

public interface IDataSource {

	String getName();

	void setName(String name);

	String getComment();

	void setComment(String comment);

}
