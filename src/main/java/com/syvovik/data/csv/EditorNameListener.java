package com.syvovik.data.csv;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Key listener for the name text field.
 * 
 * @see ModifyListener
 */
class EditorNameListener implements ModifyListener {

	final CsvDataSourceEditor editor;

	/**
	 * Create the listener.
	 * 
	 * @param editor
	 *            the editor to which we're listening to
	 */
	EditorNameListener(CsvDataSourceEditor editor) {
		this.editor = editor;

	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent event) {
		if (!editor.loading) {
			editor.dataSource.setName(editor.nameText.getText());
			editor.loadDataSource(editor.dataSource);
		}
	}

}
