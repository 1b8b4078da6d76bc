/*
 * Acts as both content provider and table label provider for a viewer whose input is a List: the
 * list's elements become rows. Every cell shows the CSV column icon and the element's text from
 * LabelProvider.getText.
 */
package com.syvovik.data.csv;

import java.util.List;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class FieldsLabelContentProvider extends LabelProvider implements ITreeContentProvider, ITableLabelProvider {

	private static final Object[] NO_CHILDREN = new Object[0];

	public FieldsLabelContentProvider() {
		super();
	}



	public Object[] getChildren(Object element) {

		// Only a List expands. null or any other object yields the shared empty array, so such
		// input shows no rows.
		if(element != null && element instanceof List){
			return ((List) element).toArray();
		}

		return NO_CHILDREN;


	}


	public Object getParent(Object element) {
		return null;
	}


	public boolean hasChildren(Object element) {		
		Object[] children = getChildren(element);
		if(children.length > 0) return true;
		return false;
	}



	public Object[] getElements(Object inputElement) {

		return getChildren(inputElement);
	}



	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}



	public Image getColumnImage(Object element, int columnIndex) {
		// The same icon for every element and column.
		return CsvDatasourcePlugin.getInstance().getImageRegistry().get(CsvImageKey.CSV_COLUMN.name());
	}



	public String getColumnText(Object element, int columnIndex) {
		// columnIndex is ignored, so every column repeats the same text.
		return super.getText(element);

	}



	
	
	

}
