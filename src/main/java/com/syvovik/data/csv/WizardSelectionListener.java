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
		boolean flag = CsvDataSourceWizardPage.verbose;

		// set separator
		if (e.widget == wizard.commaButton) {
			wizard.setSeparatorChar(CsvSeparators.COMMA);
			if (!flag) {
				return;
			}
		}
		if (e.widget == wizard.spaceButton) {
			wizard.setSeparatorChar(CsvSeparators.SPACE);
			if (!flag) {
				return;
			}
		}
		if (e.widget == wizard.tabButton) {
			wizard.setSeparatorChar(CsvSeparators.TAB);
			if (!flag) {
				return;
			}
		}
		if (e.widget == wizard.colonButton) {
			wizard.setSeparatorChar(CsvSeparators.COLON);
			if (!flag) {
				return;
			}
		}
		if (e.widget == wizard.semicolonButton) {
			wizard.setSeparatorChar(CsvSeparators.SEMICOLON);
			if (!flag) {
				return;
			}
		}
		if (e.widget == wizard.otherButton) {
			wizard.setSeparator(wizard.customSeparatorText.getText());
			if (!flag) {
				return;
			}
		}

		// browse
		if (e.widget == wizard.noneButton) {
			wizard.browseFile();
			if (!flag) {
				return;
			}
		}
		if (e.widget == wizard.qualifierBrowseButton) {
			wizard.showPatternDialog(wizard.qualifierText);
			if (!flag) {
				return;
			}
		}
		if (e.widget == wizard.valueBrowseButton) {
			wizard.showPatternDialog(wizard.valueText);
			if (!flag) {
				return;
			}
		}

		// field actions
		if (e.widget == wizard.applyHeaderButton) {
			wizard.loadHeaderRow();
			if (!flag) {
				return;
			}
		}
		if (e.widget == wizard.addButton) {
			wizard.addRow(); // add field row
			if (!flag) {
				return;
			}
		}
		if (e.widget == wizard.removeButton) {
			wizard.removeRow(); // remove field
			if (!flag) {
				return;
			}
		}

		if (e.widget == wizard.headerRowButton) {
			wizard.applyHeaderButton.setEnabled(wizard.headerRowButton.getSelection()); // enable/disable the button
			wizard.readFile();
		}
	}

}
