/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.core.shared.datasource;

import com.syvovik.model.data.IDataSet;
import com.syvovik.model.data.IDataSource;
import com.syvovik.model.data.IQuery;
import com.syvovik.model.data.IReportField;
import com.syvovik.model.newds.DatasourceException;
import com.syvovik.model.structure.IReportParameter;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IMemento;

/** A type of data source, registered with the host in a plug-in's plugin.xml. */
public interface IDataSourceHelper {

	String getTypeId();

	String getLabel();

	void setLabel(String label);

	String getDataSourceName();

	void setDataSourceName(String name);

	IDataSourceWizardPage createWizardPage();

	Image getIcon();

	IDataSource newDataSource();

	boolean supportsQueries();

	IQueryWizard createQueryWizard(IDataSource dataSource, IDataSet query);

	AbstractDataSetEditor createQueryEditor(Composite parent, IQuery query);

	Composite createOptionsComposite(Composite parent, IDataSource dataSource, String basePath,
			List<IReportParameter> params, Map<String, Object> properties);

	List<IReportField> readFields(IDataSource dataSource, String text, List<IReportParameter> parameters,
			Map<String, Object> options) throws DatasourceException;

	IDataSource loadDataSource(IMemento memento);

	IMemento saveDataSource(IDataSource dataSource);

	IDataSource copyDataSource(IDataSource dataSource);

	AbstractDataSourceEditor createDataSourceEditor(Composite parent, TableViewer viewer);

	@SuppressWarnings("rawtypes")
	JasperPrint fillReport(JasperReport jasperReport, IDataSource dataSource, Map params)
			throws DatasourceException, JRException;

}
