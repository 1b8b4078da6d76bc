package com.syvovik.data.csv;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A selection listener for the editor.
 * 
 * @see SelectionListener
 */
class EditorSelectionListener extends SelectionAdapter {

	final CsvDataSourceEditor editor;

	/**
	 * Create the editor selection listener.
	 * 
	 * @param editor
	 *            the editor to which we're listening to
	 */
	private EditorSelectionListener(CsvDataSourceEditor editor) {
		this.editor = editor;
	}

	/**
	 * Create the editor selection listener; the second argument is not used.
	 * 
	 * @param editor
	 *            the editor to which we're listening to
	 * @param ignored
	 *            not used
	 */
	EditorSelectionListener(CsvDataSourceEditor editor, EditorSelectionListener ignored) {
		this(editor);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		boolean flag = CsvDataSourceWizardPage.flag;

		// set separator
		if (e.widget == editor.commaButton) {
			CsvDataSourceEditor.applySeparator(editor, CsvSeparators.COMMA);
			if (!flag) {
				return;
			}
		}
		if (e.widget == editor.spaceButton) {
			CsvDataSourceEditor.applySeparator(editor, CsvSeparators.SPACE);
			if (!flag) {
				return;
			}
		}
		if (e.widget == editor.tabButton) {
			CsvDataSourceEditor.applySeparator(editor, CsvSeparators.TAB);
			if (!flag) {
				return;
			}
		}
		if (e.widget == editor.colonButton) {
			CsvDataSourceEditor.applySeparator(editor, CsvSeparators.COLON);
			if (!flag) {
				return;
			}
		}
		if (e.widget == editor.semicolonButton) {
			CsvDataSourceEditor.applySeparator(editor, CsvSeparators.SEMICOLON);
			if (!flag) {
				return;
			}
		}
		if (e.widget == editor.otherButton) {
			CsvDataSourceEditor.setSeparator(editor, editor.customSeparatorText.getText());
			if (!flag) {
				return;
			}
		}

		// browse
		if (e.widget == editor.browseButton) {
			editor.browseFile();
			if (!flag) {
				return;
			}
		}
		if (e.widget == editor.qualifierBrowseButton) {
			CsvDataSourceEditor.showPatternDialog(editor, editor.qualifierText);
			if (!flag) {
				return;
			}
		}
		if (e.widget == editor.encodingBrowseButton) {
			CsvDataSourceEditor.showPatternDialog(editor, editor.encodingText);
			if (!flag) {
				return;
			}
		}

		// field actions
		if (e.widget == editor.applyHeaderButton) {
			editor.applyHeader();
			if (!flag) {
				return;
			}
		}
		if (e.widget == editor.addButton) {
			editor.addRow();
			if (!flag) {
				return;
			}
		}
		if (e.widget == editor.removeButton) {
			editor.removeRow();
			if (!flag) {
				return;
			}
		}
		if (e.widget == editor.clearButton) {
			editor.clearColumns();
			if (!flag) {
				return;
			}
		}
		if (e.widget == editor.headerRowButton) {
			if (!editor.updating) {
				editor.dataSource.setHasHeader(editor.headerRowButton.getSelection());
			}
			editor.applyHeaderButton.setEnabled(editor.headerRowButton.getSelection());
			editor.refreshPreview();
		}
	}

}
