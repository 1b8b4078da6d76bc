/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.core.shared.datasource;

import com.syvovik.model.data.IDataSource;

import org.eclipse.jface.wizard.IWizardPage;

/** The page of the host's new data source wizard. */
public interface IDataSourceWizardPage extends IWizardPage {

	boolean validatePage();

	IDataSource collectDataSource();

}
