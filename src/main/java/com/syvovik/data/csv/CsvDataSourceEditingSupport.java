/*
 * Edits table rows in place through one shared text cell editor and writes each edited value back
 * into the List that is the editor's fieldsViewer input.
 */
package com.syvovik.data.csv;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

public class CsvDataSourceEditingSupport extends EditingSupport {

	final CsvDataSourceEditor editor;
	private CellEditor cellEditor;

	public CsvDataSourceEditingSupport(CsvDataSourceEditor editor,ColumnViewer viewer) {
		super(viewer);
		this.editor = editor;
		// The cast requires a TableViewer; any other ColumnViewer fails here with
		// ClassCastException.
		cellEditor = new TextCellEditor(((TableViewer)viewer).getTable());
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
		// The row object itself is handed to the text editor, so rows are expected to be strings.
		return element;
	}



	@Override
	protected void setValue(Object element, Object value) {
		
		
		List input = (List) editor.fieldsViewer.getInput();
		
		// Replaces the row by position. indexOf finds the first equal element, so with duplicate
		// rows the first match is overwritten. The input must be a mutable List, and the refresh
		// then redraws the table from it.
		input.set(input.indexOf(element), value);
		
		editor.fieldsViewer.refresh();
		
		
		
	}
	
	
	
	
}
