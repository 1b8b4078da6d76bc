/*
 * Enables the wizard page's remove button only while the viewer's selection is non-empty.
 */
package com.syvovik.data.csv;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * A selection change listener for the wizard.
 * 
 * @see ISelectionChangedListener
 */
class WizardSelectionChangeListener implements ISelectionChangedListener {

	final CsvDataSourceWizardPage wizard;

	WizardSelectionChangeListener(CsvDataSourceWizardPage wizard) {
		this.wizard = wizard;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		// Runs on every selection change, including a cleared selection, so the button is disabled
		// again as soon as nothing is selected.
		wizard.removeButton.setEnabled(!event.getSelection().isEmpty());
	}
}
