/*
 * Lets the wizard page's column viewer open cell editors only on a key press; mouse clicks,
 * traversal and programmatic activation are all rejected.
 */
package com.syvovik.data.csv;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;

class CsvFieldsEditorActivationStrategy extends ColumnViewerEditorActivationStrategy {

	final CsvDataSourceWizardPage editor;
	
	CsvFieldsEditorActivationStrategy(CsvDataSourceWizardPage editor, ColumnViewer viewer) {
		super(viewer);
		this.editor = editor;
	}

	protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
		if (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED)
			return true;
		return false;
	}

}
