/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.model.data;

import com.syvovik.model.structure.TypedIdentifier;

public interface IReportField extends TypedIdentifier {

	String getName();

	void setName(String name);

	String getTypeClassName();

	void setTypeClassName(String typeClassName);

	/** Returns the index of the field's type in Type.values(). */
	int getTypeIndex();

	String getDescription();

	void setDescription(String description);

	String getDataSetName();

	void setDataSetName(String dataSetName);

}
