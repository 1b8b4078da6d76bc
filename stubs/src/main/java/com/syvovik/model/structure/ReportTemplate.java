/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.model.structure;

import com.syvovik.model.data.IDataSet;
import com.syvovik.model.data.IReportField;

import java.util.ArrayList;
import java.util.List;

/** A report's template: its main data set and its named data sets. */
public class ReportTemplate {

	/** The fields of one data set. */
	public static class Fields {

		private final List<IReportField> fieldList = new ArrayList<IReportField>();

		public List<IReportField> getFieldList() {
			return fieldList;
		}

	}

	private static class DataSet implements IDataSet {

		private final String name;
		private final Fields fields = new Fields();

		DataSet(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public Object getFields() {
			return fields;
		}

	}

	private final IDataSet mainDataSet;
	private final List<IDataSet> dataSets = new ArrayList<IDataSet>();

	public ReportTemplate(String mainDataSetName) {
		mainDataSet = new DataSet(mainDataSetName);
	}

	/** Adds a named data set beside the main one. */
	public IDataSet addDataSet(String name) {
		IDataSet dataSet = new DataSet(name);
		dataSets.add(dataSet);
		return dataSet;
	}

	public IDataSet getMainDataSet() {
		return mainDataSet;
	}

	/** Returns the named data sets, the main one left out. */
	public List<IDataSet> getDataSets() {
		return dataSets;
	}

	public IDataSet getDataSet(String name) {
		for (IDataSet dataSet : dataSets) {
			if (dataSet.getName().equals(name)) {
				return dataSet;
			}
		}
		return null;
	}

}
