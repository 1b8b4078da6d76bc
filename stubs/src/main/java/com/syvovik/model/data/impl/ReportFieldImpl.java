/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.model.data.impl;

import com.syvovik.model.data.IReportField;
import com.syvovik.model.structure.enums.Type;

public class ReportFieldImpl implements IReportField {

	private String dataSetName;
	private String name;
	private String typeClassName;
	private String description = ""; //$NON-NLS-1$

	public ReportFieldImpl(String dataSetName, String name, String typeClassName) {
		this.dataSetName = dataSetName;
		this.name = name;
		this.typeClassName = typeClassName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeClassName() {
		return typeClassName;
	}

	public void setTypeClassName(String typeClassName) {
		this.typeClassName = typeClassName;
	}

	public int getTypeIndex() {
		for (Type type : Type.values()) {
			if (type.getTypeClass().getName().equals(typeClassName)) {
				return type.ordinal();
			}
		}
		return 0;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDataSetName() {
		return dataSetName;
	}

	public void setDataSetName(String dataSetName) {
		this.dataSetName = dataSetName;
	}

}
