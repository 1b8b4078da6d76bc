/*
 * Keeps CsvFieldsDialog's field table from opening cell editors on anything but a key press, so a
 * mouse click on a row does not start an edit.
 */
package com.syvovik.data.csv;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;

class CsvFieldsDialogActivationStrategy extends ColumnViewerEditorActivationStrategy {

	final CsvFieldsDialog dialog;
	
	CsvFieldsDialogActivationStrategy(CsvFieldsDialog dialog, ColumnViewer viewer) {
		super(viewer);
		this.dialog = dialog;
	}

	protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
		if (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED)
			return true;
		return false;
	}

}
