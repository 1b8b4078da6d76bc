package com.syvovik.data.csv;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * A listener for the custom separator text field.
 * 
 * @see ModifyListener
 */
class EditorPathTextListener implements ModifyListener {

	final CsvDataSourceEditor editor;

	/**
	 * Create the listener.
	 * 
	 * @param editor
	 *            the editor to which we're listening to
	 */
	EditorPathTextListener(CsvDataSourceEditor editor) {
		this.editor = editor;
	}

	public void modifyText(ModifyEvent event) {

		// apply the typed separator only while the "other" option is selected
		if (!editor.loading) {
			if (editor.otherButton.getSelection()) {
				editor.setSeparator(editor.customSeparatorText.getText());
			}
		}
	}

}
