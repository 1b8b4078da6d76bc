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
		// set separator
		if (e.widget == editor.commaButton) {
			editor.setSeparatorChar(CsvSeparators.COMMA);
			return;
		}
		if (e.widget == editor.spaceButton) {
			editor.setSeparatorChar(CsvSeparators.SPACE);
			return;
		}
		if (e.widget == editor.tabButton) {
			editor.setSeparatorChar(CsvSeparators.TAB);
			return;
		}
		if (e.widget == editor.colonButton) {
			editor.setSeparatorChar(CsvSeparators.COLON);
			return;
		}
		if (e.widget == editor.semicolonButton) {
			editor.setSeparatorChar(CsvSeparators.SEMICOLON);
			return;
		}
		if (e.widget == editor.otherButton) {
			editor.setSeparator(editor.customSeparatorText.getText());
			return;
		}

		// browse
		if (e.widget == editor.browseButton) {
			editor.browseFile();
			return;
		}
		if (e.widget == editor.qualifierBrowseButton) {
			editor.showPatternDialog(editor.qualifierText);
			return;
		}
		if (e.widget == editor.encodingBrowseButton) {
			editor.showPatternDialog(editor.encodingText);
			return;
		}

		// field actions
		if (e.widget == editor.applyHeaderButton) {
			editor.updateColumns();
			return;
		}
		if (e.widget == editor.addFieldButton) {
			editor.addField();
			return;
		}
		if (e.widget == editor.removeFieldButton) {
			editor.removeField();
			return;
		}
		if (e.widget == editor.fieldsDialogButton) {
			editor.openFieldsDialog();
			return;
		}
		if (e.widget == editor.headerRowButton) {
			if (!editor.loading) {
				editor.dataSource.setHasHeader(editor.headerRowButton.getSelection());
			}
			editor.applyHeaderButton.setEnabled(editor.headerRowButton.getSelection());
			editor.readFile();
		}
	}

}
