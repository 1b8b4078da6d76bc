package com.syvovik.data.csv;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Key listener for the file path text field.
 * 
 * @see ModifyListener
 */
class EditorDelimiterTextListener implements ModifyListener {

	final CsvDataSourceEditor editor;

	/**
	 * Create the listener.
	 * 
	 * @param editor
	 *            the editor to which we're listening to
	 */
	EditorDelimiterTextListener(CsvDataSourceEditor editor) {
		this.editor = editor;

	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent event) {
		editor.readFile();
		if (!editor.loading) {
			editor.dataSource.setPath(editor.filePathText.getText());
		}
	}

}
