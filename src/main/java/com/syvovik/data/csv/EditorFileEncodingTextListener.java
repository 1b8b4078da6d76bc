package com.syvovik.data.csv;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Key listener for the file encoding text field.
 * 
 * @see ModifyListener
 */
class EditorFileEncodingTextListener implements ModifyListener {

	final CsvDataSourceEditor editor;

	/**
	 * Create the listener.
	 * 
	 * @param editor
	 *            the editor to which we're listening to
	 */
	EditorFileEncodingTextListener(CsvDataSourceEditor editor) {
		this.editor = editor;

	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent event) {
		if (!editor.loading) {
			editor.dataSource.setEncoding(editor.encodingText.getText());
		}
	}

}
