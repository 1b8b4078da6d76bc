/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.core.shared.datasource;

import com.syvovik.model.data.IDataSource;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/** The editor of one data source, shown beside the host's master list. */
public abstract class AbstractDataSourceEditor extends Composite {

	private final TableViewer masterViewer;

	protected AbstractDataSourceEditor(Composite parent, TableViewer masterViewer) {
		super(parent, SWT.NONE);
		this.masterViewer = masterViewer;
	}

	public abstract IDataSource getDataSource();

	public abstract void setDataSource(IDataSource dataSource);

	/** Shows the changed data source in the master list. */
	public void loadDataSource(IDataSource dataSource) {
		masterViewer.refresh(dataSource);
	}

}
