/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.core.shared.ui;

import com.syvovik.model.data.IReportField;
import com.syvovik.model.structure.enums.Type;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/** Shows a list of report fields: name, type and description. */
public class ReportFieldsContentProvider extends LabelProvider
		implements IStructuredContentProvider, ITableLabelProvider {

	public Object[] getElements(Object inputElement) {
		return ((List<?>) inputElement).toArray();
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		IReportField field = (IReportField) element;
		switch (columnIndex) {
		case 0:
			return field.getName();
		case 1:
			return Type.getTypes().get(field.getTypeIndex());
		default:
			return field.getDescription();
		}
	}

}
