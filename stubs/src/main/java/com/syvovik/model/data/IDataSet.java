/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.model.data;

public interface IDataSet {

	String getName();

	/** Returns the fields of this data set, a ReportTemplate.Fields. */
	Object getFields();

}
