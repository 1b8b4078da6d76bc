/*
 * Checks the helper's non-UI side: saving a data source to an XMLMemento and loading it back,
 * copying it, and filling a compiled JasperReports report from its CSV file. The data source used
 * throughout is semicolon-separated, has no header, and carries a date pattern as qualifier and a
 * number pattern as encoding, so that filling shows both patterns at work.
 */
package com.syvovik.data.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvovik.core.shared.datasource.IDataSourceHelper;
import com.syvovik.model.newds.DatasourceException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.ui.XMLMemento;
import org.junit.Before;
import org.junit.Test;

public class HelperTest {

	private IDataSourceHelper helper;
	private ICsvDataSource dataSource;

	@Before
	public void makeDataSource() throws Exception {
		helper = PluginFixture.helper();
		helper.setDataSourceName("orders"); //$NON-NLS-1$
		dataSource = (ICsvDataSource) helper.newDataSource();
		dataSource.setName("shop orders"); //$NON-NLS-1$
		dataSource.setComment("from the shop"); //$NON-NLS-1$
		// Two records and no header line; the columns below name the fields by position.
		dataSource.setPath(PluginFixture.csv("Ada;05.01.2026;(12.5)", "Alan;11.02.2026;7").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
		dataSource.setDelimiter(';');
		dataSource.setHasHeader(false);
		dataSource.setQualifier("dd.MM.yyyy"); //$NON-NLS-1$
		// In DecimalFormat the part after ';' is the negative subpattern, so "(12.5)" parses to
		// -12.5.
		dataSource.setEncoding("0.0#;(0.0#)"); //$NON-NLS-1$
		// A mutable ArrayList, because addColumn must be able to change it; List.of would be
		// immutable.
		dataSource.setColumns(new ArrayList<String>(List.of("name", "day", "amount"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Compares every property that save, load and copy are meant to keep.
	 */
	private static void assertSameProperties(ICsvDataSource expected, ICsvDataSource actual) {
		assertEquals(expected.getName(), actual.getName());
		assertEquals(expected.getComment(), actual.getComment());
		assertEquals(expected.getPath(), actual.getPath());
		assertEquals(expected.getDelimiter(), actual.getDelimiter());
		assertEquals(expected.hasHeader(), actual.hasHeader());
		assertEquals(expected.getQualifier(), actual.getQualifier());
		assertEquals(expected.getEncoding(), actual.getEncoding());
		assertEquals(expected.getColumns(), actual.getColumns());
	}

	private ICsvDataSource saveAndLoad(ICsvDataSource source) throws Exception {
		StringWriter writer = new StringWriter();
		((XMLMemento) helper.saveDataSource(source)).save(writer);
		return (ICsvDataSource) helper.loadDataSource(XMLMemento.createReadRoot(new StringReader(writer.toString())));
	}

	private static boolean isOpen(File file) throws IOException {
		// Linux only: every entry in /proc/self/fd is a symbolic link to what that descriptor has
		// open.
		for (File descriptor : new File("/proc/self/fd").listFiles()) { //$NON-NLS-1$
			try {
				if (Files.readSymbolicLink(descriptor.toPath()).equals(file.getCanonicalFile().toPath())) {
					return true;
				}
			} catch (IOException e) {
				// closed while looking
			}
		}
		return false;
	}

	@Test
	public void savedAndLoadedOrCopiedDataSourceIsEqual() throws Exception {
		assertSameProperties(dataSource, saveAndLoad(dataSource));
		ICsvDataSource copy = (ICsvDataSource) helper.copyDataSource(dataSource);
		assertNotSame(dataSource, copy);
		assertSameProperties(dataSource, copy);
		copy.addColumn("extra"); //$NON-NLS-1$
		// The copy has its own column list: adding to it leaves the original at 3 columns.
		assertEquals(3, dataSource.getColumns().size());
	}

	@Test
	public void mementoWithoutColumnsLoadsWithoutColumns() throws Exception {
		// An empty column list with a header row must survive the save and load as is.
		dataSource.setColumns(new ArrayList<String>());
		dataSource.setHasHeader(true);
		ICsvDataSource loaded = saveAndLoad(dataSource);
		assertTrue(loaded.getColumns().isEmpty());
		assertTrue(loaded.hasHeader());
	}

	@Test
	public void fillsOneRowPerRecordThroughThePatterns() throws Exception {
		Locale locale = Locale.getDefault();
		// The US locale is set for compiling and filling so the expected strings hold on any
		// machine; finally restores the previous locale even if the fill throws.
		Locale.setDefault(Locale.US);
		JasperReport report = JasperCompileManager.compileReport(getClass().getResourceAsStream("/rows.jrxml")); //$NON-NLS-1$
		JasperPrint print;
		try {
			print = helper.fillReport(report, dataSource, new HashMap<String, Object>());
		} finally {
			Locale.setDefault(locale);
		}
		List<String> rows = new ArrayList<String>();
		for (JRPrintPage page : print.getPages()) {
			for (JRPrintElement element : page.getElements()) {
				// Every element of rows.jrxml is taken to be a text field, giving one string per
				// record.
				rows.add(((JRPrintText) element).getFullText());
			}
		}
		// The days are parsed with the qualifier and the amounts with the encoding: "(12.5)" gives
		// -12.5 and "7" gives 7.0.
		assertEquals(List.of("Ada|2026-01-05|-12.5", "Alan|2026-02-11|7.0"), rows); //$NON-NLS-1$ //$NON-NLS-2$
		// Filling must close the CSV file afterwards.
		assertFalse(isOpen(new File(dataSource.getPath())));

		dataSource.setPath(dataSource.getPath() + ".missing"); //$NON-NLS-1$
		try {
			// A missing file must make the fill fail with DatasourceException rather than give an
			// empty report.
			helper.fillReport(report, dataSource, new HashMap<String, Object>());
			fail();
		} catch (DatasourceException e) {
			assertFalse(e.getMessage().startsWith("!")); //$NON-NLS-1$
		}
	}

}
