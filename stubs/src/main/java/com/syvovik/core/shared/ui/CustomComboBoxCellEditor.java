/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.core.shared.ui;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.widgets.Composite;

/** A combo box cell editor whose value is the index of the chosen item. */
public class CustomComboBoxCellEditor extends ComboBoxCellEditor {

	public CustomComboBoxCellEditor(Composite parent, String[] items, int style) {
		super(parent, items, style);
	}

}
