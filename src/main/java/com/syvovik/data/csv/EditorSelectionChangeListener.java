package com.syvovik.data.csv;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * A selection change listener for the editor.
 * 
 * @see ISelectionChangedListener
 */
class EditorSelectionChangeListener implements ISelectionChangedListener {

	final CsvDataSourceEditor editor;

	/**
	 * Create the listener.
	 * 
	 * @param editor
	 *            the editor to which we're listening to
	 */
	EditorSelectionChangeListener(CsvDataSourceEditor editor) {
		this.editor = editor;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		editor.removeFieldButton.setEnabled(!event.getSelection().isEmpty());
	}

}
