/*
 * Checks the plug-in's life cycle: starting the activator through the designer registers every
 * CsvImageKey image and the wizard banner, and stop clears the singleton and empties the image
 * registry. It also checks that the helper plugin.xml names gives its label and icon and makes CSV
 * data sources carrying the name it was set to.
 */
package com.syvovik.data.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.syvovik.core.shared.datasource.IDataSourceHelper;
import com.syvovik.designer.Designer;

import org.eclipse.jface.resource.ImageRegistry;
import org.junit.Test;
import org.osgi.framework.BundleActivator;

public class LifeCycleTest {

	@Test
	public void activatorRegistersImagesAndStopReleasesThem() throws Exception {
		// Stops any instance started by an earlier test, so that startPlugin makes a fresh one.
		if (CsvDatasourcePlugin.getInstance() != null) {
			CsvDatasourcePlugin.getInstance().stop(PluginFixture.context());
		}
		BundleActivator activator = Designer.startPlugin(PluginFixture.context());
		assertSame(activator, CsvDatasourcePlugin.getInstance());
		ImageRegistry registry = CsvDatasourcePlugin.getInstance().getImageRegistry();
		for (CsvImageKey key : CsvImageKey.values()) {
			assertNotNull(registry.get(key.name()));
		}
		assertNotNull(registry.get(WizardImageKey.DEFAULT_WIZBAN.name()));
		activator.stop(PluginFixture.context());
		assertNull(CsvDatasourcePlugin.getInstance());
		// The same activator's registry returns no image once it has stopped.
		assertNull(((CsvDatasourcePlugin) activator).getImageRegistry().get(CsvImageKey.CSV_COLUMN.name()));
	}

	@Test
	public void helperNamedInPluginXmlMakesNamedCsvDataSources() throws Exception {
		IDataSourceHelper helper = PluginFixture.helper();
		assertEquals("CSV file", helper.getLabel()); //$NON-NLS-1$
		assertNotNull(helper.getIcon());
		helper.setDataSourceName("orders"); //$NON-NLS-1$
		CsvDataSource dataSource = (CsvDataSource) helper.newDataSource();
		assertEquals("orders", dataSource.getName()); //$NON-NLS-1$
	}

}
