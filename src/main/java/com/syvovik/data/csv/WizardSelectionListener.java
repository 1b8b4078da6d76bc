package com.syvovik.data.csv;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A selection listener for the wizard.
 * 
 * @see SelectionListener
 */
class WizardSelectionListener extends SelectionAdapter {

	final CsvDataSourceWizardPage wizard;

	/**
	 * Create the wizard selection listener.
	 * 
	 * @param wizard
	 *            the wizard to which we're listening to
	 */
	private WizardSelectionListener(CsvDataSourceWizardPage wizard) {
		this.wizard = wizard;
	}

	/**
	 * Create the wizard selection listener; the second argument is not used.
	 * 
	 * @param wizard
	 *            the wizard to which we're listening to
	 * @param ignored
	 *            not used
	 */
	WizardSelectionListener(CsvDataSourceWizardPage wizard, WizardSelectionListener ignored) {
		this(wizard);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// set separator
		if (e.widget == wizard.commaButton) {
			wizard.setSeparatorChar(CsvSeparators.COMMA);
			return;
		}
		if (e.widget == wizard.spaceButton) {
			wizard.setSeparatorChar(CsvSeparators.SPACE);
			return;
		}
		if (e.widget == wizard.tabButton) {
			wizard.setSeparatorChar(CsvSeparators.TAB);
			return;
		}
		if (e.widget == wizard.colonButton) {
			wizard.setSeparatorChar(CsvSeparators.COLON);
			return;
		}
		if (e.widget == wizard.semicolonButton) {
			wizard.setSeparatorChar(CsvSeparators.SEMICOLON);
			return;
		}
		if (e.widget == wizard.otherButton) {
			wizard.setSeparator(wizard.customSeparatorText.getText());
			return;
		}

		// browse
		if (e.widget == wizard.browseButton) {
			wizard.browseFile();
			return;
		}
		if (e.widget == wizard.qualifierBrowseButton) {
			wizard.showPatternDialog(wizard.qualifierText);
			return;
		}
		if (e.widget == wizard.valueBrowseButton) {
			wizard.showPatternDialog(wizard.valueText);
			return;
		}

		// field actions
		if (e.widget == wizard.applyHeaderButton) {
			wizard.loadHeaderRow();
			return;
		}
		if (e.widget == wizard.addButton) {
			wizard.addRow(); // add field row
			return;
		}
		if (e.widget == wizard.removeButton) {
			wizard.removeRow(); // remove field
			return;
		}

		if (e.widget == wizard.headerRowButton) {
			wizard.applyHeaderButton.setEnabled(wizard.headerRowButton.getSelection()); // enable/disable the button
			wizard.readFile();
		}
	}

}
