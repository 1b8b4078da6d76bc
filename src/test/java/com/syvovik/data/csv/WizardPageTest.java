/*
 * Opens the helper's wizard page in a non-blocking WizardDialog and drives it as a user would,
 * checking the preview table, the column list, page validation and the data source that
 * collectDataSource builds. The name text, path text and preview table are found once by creation
 * order, and every test closes the dialog afterwards. Typing a path fires the preview, so the
 * table changes as soon as the path, the separator or the header choice changes.
 */
package com.syvovik.data.csv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syvovik.core.shared.datasource.IDataSourceHelper;
import com.syvovik.core.shared.datasource.IDataSourceWizardPage;
import com.syvovik.core.shared.ui.FormatPatternDialog;

import java.io.File;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WizardPageTest {

	private WizardDialog dialog;
	private CsvDataSourceWizardPage page;
	private Text nameText;
	private Text pathText;
	private Table preview;

	@Before
	public void openWizard() throws Exception {
		IDataSourceHelper helper = PluginFixture.helper();
		helper.setDataSourceName("new"); //$NON-NLS-1$
		IDataSourceWizardPage wizardPage = helper.createWizardPage();
		Wizard wizard = new Wizard() {
			public boolean performFinish() {
				return true;
			}
		};
		wizard.addPage(wizardPage);
		dialog = new WizardDialog(new Shell(PluginFixture.display()), wizard);
		// Without blocking, open returns at once and the test can work on the live widgets until
		// close.
		dialog.setBlockOnOpen(false);
		dialog.open();
		page = (CsvDataSourceWizardPage) wizardPage;
		// Texts in creation order: name first, path second.
		List<Text> texts = PluginFixture.find(dialog.getShell(), Text.class);
		nameText = texts.get(0);
		pathText = texts.get(1);
		preview = PluginFixture.find(dialog.getShell(), Table.class).get(0);
	}

	@After
	public void close() {
		dialog.close();
	}

	private String[] titles() {
		TableColumn[] columns = preview.getColumns();
		String[] titles = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			titles[i] = columns[i].getText();
		}
		return titles;
	}

	@Test
	public void collectsEverythingTheUserSets() throws Exception {
		File file = PluginFixture.csv("name;day;amount", "Ada;05.01.2026;(12.5)", "Alan;11.02.2026;7"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		nameText.setText("orders"); //$NON-NLS-1$
		pathText.setText(file.getPath());
		// The default separator is a comma, so semicolon-separated lines show as a single column.
		assertEquals(1, preview.getColumnCount());
		PluginFixture.click(page.semicolonButton);
		// Split at ';', the preview has 3 columns titled by their 1-based position, and the header
		// line is still a data row, so there are 3 items.
		assertArrayEquals(new String[] { "1", "2", "3" }, titles()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(3, preview.getItemCount());
		PluginFixture.click(page.headerRowButton);
		// Marking a header row makes the first line the column titles and leaves 2 data rows.
		assertArrayEquals(new String[] { "name", "day", "amount" }, titles()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(2, preview.getItemCount());
		assertTrue(page.applyHeaderButton.isEnabled());
		// Apply header copies the preview's titles into the column list.
		PluginFixture.click(page.applyHeaderButton);
		assertEquals(3, page.columnViewer.getTable().getItemCount());
		PluginFixture.click(page.addButton);
		assertEquals(4, page.columnViewer.getTable().getItemCount());
		// Remove takes out the column just added, leaving the header names.
		PluginFixture.click(page.removeButton);
		assertEquals(List.of("name", "day", "amount"), page.columnViewer.getInput()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		page.qualifierText.setText("dd.MM.yyyy"); //$NON-NLS-1$
		// Registered before the click because the pattern dialog is modal; it types the pattern
		// and presses OK.
		PluginFixture.whenOpen(FormatPatternDialog.class, shell -> {
			PluginFixture.find(shell, Text.class).get(0).setText("0.0#;(0.0#)"); //$NON-NLS-1$
			PluginFixture.click(PluginFixture.button(shell, IDialogConstants.OK_LABEL));
		});
		// The pattern chosen in that dialog becomes the data source's encoding (checked below).
		PluginFixture.click(page.valueBrowseButton);

		// Name and path are both set, so validation passes.
		assertTrue(page.validatePage());
		ICsvDataSource dataSource = (ICsvDataSource) page.collectDataSource();
		assertEquals("orders", dataSource.getName()); //$NON-NLS-1$
		assertEquals(file.getPath(), dataSource.getPath());
		assertEquals(';', dataSource.getDelimiter());
		assertTrue(dataSource.hasHeader());
		assertEquals(List.of("name", "day", "amount"), dataSource.getColumns()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("dd.MM.yyyy", dataSource.getQualifier()); //$NON-NLS-1$
		assertEquals("0.0#;(0.0#)", dataSource.getEncoding()); //$NON-NLS-1$
	}

	@Test
	public void columnRenamedInPlaceOnTheShownPage() throws Exception {
		SafeRunnable.setIgnoreErrors(true); // a failed apply opens no dialog to wait on
		pathText.setText(PluginFixture.csv("sku;qty;when", "A-1;5;2026-12-01").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
		PluginFixture.click(page.semicolonButton);
		PluginFixture.click(page.headerRowButton);
		PluginFixture.click(page.applyHeaderButton);
		// Row 1 is "qty"; column 0 holds the name.
		PluginFixture.press(page.columnViewer.getTable(), 1, 0, SWT.F2);
		List<Text> editors = PluginFixture.find(page.columnViewer.getTable(), Text.class);
		editors.get(editors.size() - 1).setText("quantity"); //$NON-NLS-1$
		editors.get(editors.size() - 1).notifyListeners(SWT.DefaultSelection, new Event());
		// Only the edited row changes; the order of the columns stays the same.
		assertEquals(List.of("sku", "quantity", "when"), ((ICsvDataSource) page.collectDataSource()).getColumns()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void refusesAnEmptyNameThenAnEmptyPath() {
		// The path is filled, so the refusal comes from the empty name.
		nameText.setText(""); //$NON-NLS-1$
		pathText.setText("some.csv"); //$NON-NLS-1$
		assertFalse(page.validatePage());
		String nameMessage = page.getErrorMessage();
		assertNotNull(nameMessage);
		nameText.setText("orders"); //$NON-NLS-1$
		// Now only the path is missing; its message must differ from the name's.
		pathText.setText(""); //$NON-NLS-1$
		assertFalse(page.validatePage());
		assertNotNull(page.getErrorMessage());
		assertNotEquals(nameMessage, page.getErrorMessage());
	}

	@Test
	public void otherSeparatorSplitsAtItsText() throws Exception {
		pathText.setText(PluginFixture.csv("a|b|c", "1|2|3").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
		// Text typed before "other" is chosen is used once "other" is clicked.
		page.customSeparatorText.setText("|"); //$NON-NLS-1$
		PluginFixture.click(page.otherButton);
		assertEquals(3, preview.getColumnCount());
		assertEquals('|', ((ICsvDataSource) page.collectDataSource()).getDelimiter());
	}

	@Test
	public void previewWidensToTheLongestRowAndLeavesMissingCellsEmpty() throws Exception {
		// Rows of 2, 3, 1 and 3 fields give 3 columns, one for each field of the longest row.
		pathText.setText(PluginFixture.csv("1,2", "3,4,5", "6", "7,,9").getPath()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(3, preview.getColumnCount());
		// Row 0 has no third field, so its cell stays empty.
		assertEquals("", preview.getItem(0).getText(2)); //$NON-NLS-1$
		assertEquals("5", preview.getItem(1).getText(2)); //$NON-NLS-1$
		assertEquals("", preview.getItem(2).getText(1)); //$NON-NLS-1$
		// "7,,9" keeps its empty middle field, so 9 stays in column 2.
		assertEquals("9", preview.getItem(3).getText(2)); //$NON-NLS-1$
	}

	@Test
	public void headerOfAMissingFileLeavesTheColumnsAlone() {
		// A relative path with no such file.
		pathText.setText("missing.csv"); //$NON-NLS-1$
		PluginFixture.click(page.headerRowButton);
		PluginFixture.click(page.applyHeaderButton);
		// Applying the header of a file that cannot be read adds no columns.
		assertEquals(0, page.columnViewer.getTable().getItemCount());
	}

}
