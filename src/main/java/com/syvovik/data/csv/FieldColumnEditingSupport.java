/*
 * Edits one column of CsvFieldsDialog's field table, chosen by columnIndex: 0 is the name, 1 the
 * type, 2 the description. The constructor builds the matching cell editor. getValue and setValue
 * move values between that editor and the IReportField row, then refresh the dialog's viewer.
 */
package com.syvovik.data.csv;

import com.syvovik.core.shared.ui.CustomComboBoxCellEditor;
import com.syvovik.model.data.IReportField;
import com.syvovik.model.structure.enums.Type;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

public class FieldColumnEditingSupport extends EditingSupport {

	final CsvFieldsDialog dialog;
	private CellEditor cellEditor;
	private int columnIndex;

	public FieldColumnEditingSupport(CsvFieldsDialog dialog,
			ColumnViewer viewer, int columnIndex) {
		super(viewer);
		this.dialog = dialog;
		Table table = ((TableViewer) viewer).getTable();

		switch (columnIndex) {
		case 0:
			cellEditor = new TextCellEditor(table,SWT.NONE);
			this.columnIndex = columnIndex;
			break;

		case 1:

			// A read-only combo over Type.getTypes(). Combo editors exchange item indices, so
			// getValue returns getTypeIndex and setValue receives an Integer.
			cellEditor = new CustomComboBoxCellEditor(table, Type.getTypes()
					.toArray(new String[Type.getTypes().size()]), SWT.READ_ONLY);
			this.columnIndex = columnIndex;
			break;
		case 2:
			cellEditor = new TextCellEditor(table,SWT.NONE);
			this.columnIndex = columnIndex;
			break;
		// Any other index leaves cellEditor null, and getValue then returns null.
		default:
			this.columnIndex = columnIndex;
			break;
		}

	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return cellEditor;
	}

	@Override
	protected Object getValue(Object element) {
		IReportField field = (IReportField) element;
		switch (columnIndex) {
		case 0:
			return field.getName();
		case 1:
			return field.getTypeIndex();
		case 2:
			return field.getDescription();
		}
		return null;
	}

	@Override
	protected void setValue(Object element, Object value) {
		IReportField field = (IReportField) element;
		switch (columnIndex) {
		case 0:
			field.setName((String) value);
			break;
		case 1:
			// The index goes into Type.values(), so the combo order must match the enum order. For
			// example, item 2 stores the class name of Type.values()[2].
			field.setTypeClassName(Type.values()[((Integer) value).intValue()].getTypeClass()
					.getName());
			break;
		case 2:
			field.setDescription((String) value);
			dialog.fieldsViewer.refresh();
			return;
		}
		dialog.fieldsViewer.refresh();
	}

}
