/*
 * On each text change, re-reads the file through the wizard page, then asks the wizard container
 * to refresh its buttons.
 */
package com.syvovik.data.csv;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * A key listener for text fields.
 * 
 * @see ModifyListener
 */
class WizardRefreshTextListener implements ModifyListener {

	final CsvDataSourceWizardPage wizard;

	WizardRefreshTextListener(CsvDataSourceWizardPage wizard) {
		this.wizard = wizard;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		wizard.readFile();
		// Comes after readFile so the buttons see the page state the re-read leaves.
		wizard.getWizard().getContainer().updateButtons();
	}
}
