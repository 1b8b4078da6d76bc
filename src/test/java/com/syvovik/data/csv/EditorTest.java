/*
 * Drives the CSV data source editor as a user would: it sets the text of its widgets, or sends
 * them click, key and Enter events, and checks that every change reaches the data source at once,
 * with no apply step. Each test starts from a data source made by the helper and listed in a
 * master TableViewer, with the editor created for that viewer and then shown. The shell is
 * disposed after every test, so widgets never carry over from one test to the next.
 */
package com.syvovik.data.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvovik.core.shared.datasource.IDataSourceHelper;
import com.syvovik.core.shared.utils.SharedUtils;
import com.syvovik.model.data.IDataSource;
import com.syvovik.model.structure.ReportTemplate;

import java.io.File;
import java.util.List;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EditorTest {

	private Shell shell;
	private TableViewer masterViewer;
	private CsvDataSourceEditor editor;
	private ICsvDataSource dataSource;
	private File file;

	@Before
	public void openEditor() throws Exception {
		IDataSourceHelper helper = PluginFixture.helper();
		// A colon-separated file with a header line and two records; the tests switch the editor's
		// path to it.
		file = PluginFixture.csv("id:name", "1:Ada", "2:Alan"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		helper.setDataSourceName("orders"); //$NON-NLS-1$
		dataSource = (ICsvDataSource) helper.newDataSource();
		// The data source starts on a different file, so writing `file`'s path into the editor is
		// a change that can be seen.
		dataSource.setPath(PluginFixture.csv("x").getPath()); //$NON-NLS-1$
		// Gives the editor a report template and command stack to work against; FieldsDialogTest
		// shows field changes going through this stack.
		SharedUtils.setContext(this, new ReportTemplate("main"), new CommandStack()); //$NON-NLS-1$
		shell = new Shell(PluginFixture.display());
		masterViewer = new TableViewer(shell);
		masterViewer.setContentProvider(ArrayContentProvider.getInstance());
		// Rows show the data source's name, so the test can see whether a rename made in the
		// editor reaches the master viewer.
		masterViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((IDataSource) element).getName();
			}
		});
		masterViewer.setInput(List.of(dataSource));
		// The editor is built with the master viewer, which lets a name edit refresh that viewer's
		// row (checked below).
		editor = (CsvDataSourceEditor) helper.createDataSourceEditor(shell, masterViewer);
		editor.setDataSource(dataSource);
		editor.setVisible(true);
	}

	@After
	public void close() {
		shell.dispose();
	}

	@Test
	public void writesEveryChangeThroughToTheDataSource() {
		assertTrue(editor.fieldsDialogButton.isEnabled());
		// setText fires the Modify event, and the editor writes the new path into the data source
		// straight from it.
		editor.filePathText.setText(file.getPath());
		assertEquals(file.getPath(), dataSource.getPath());
		// For a radio, click always leaves the button selected and then sends Selection.
		PluginFixture.click(editor.colonButton);
		assertEquals(':', dataSource.getDelimiter());
		PluginFixture.click(editor.headerRowButton);
		assertTrue(dataSource.hasHeader());
		// Both texts are stored verbatim; HelperTest shows the qualifier acting as the date
		// pattern and the encoding as the number pattern when a report is filled.
		editor.qualifierText.setText("dd.MM.yyyy"); //$NON-NLS-1$
		editor.encodingText.setText("0.00"); //$NON-NLS-1$
		assertEquals("dd.MM.yyyy", dataSource.getQualifier()); //$NON-NLS-1$
		assertEquals("0.00", dataSource.getEncoding()); //$NON-NLS-1$
		editor.nameText.setText("customers"); //$NON-NLS-1$
		assertEquals("customers", dataSource.getName()); //$NON-NLS-1$
		// The master table's only row now reads the new name, so the editor has refreshed the
		// viewer.
		assertEquals("customers", masterViewer.getTable().getItem(0).getText()); //$NON-NLS-1$

		// The extra column "old" shows that applying the header replaces the column list: the
		// result is exactly [id, name], not three columns.
		dataSource.addColumn("old"); //$NON-NLS-1$
		PluginFixture.click(editor.applyHeaderButton);
		assertEquals(List.of("id", "name"), dataSource.getColumns()); //$NON-NLS-1$ //$NON-NLS-2$
		// Add field appends a third column after id and name.
		PluginFixture.click(editor.addFieldButton);
		assertEquals(3, dataSource.getColumns().size());
		assertTrue(editor.removeFieldButton.isEnabled());
		// The viewer's elements are the column strings themselves, so a selection by value picks
		// the row "id".
		editor.fieldsViewer.setSelection(new StructuredSelection("id")); //$NON-NLS-1$
		PluginFixture.click(editor.removeFieldButton);
		// With "id" removed, "name" moves to index 0 and the added column follows it, giving 2
		// columns.
		assertEquals("name", dataSource.getColumns().get(0)); //$NON-NLS-1$
		assertEquals(2, dataSource.getColumns().size());
	}

	@Test
	public void emptyFieldKeepsItsColumnAndAMissingFileKeepsTheColumns() throws Exception {
		// Splitting "id::name" at ':' gives three fields, the middle one empty.
		editor.filePathText.setText(PluginFixture.csv("id::name").getPath()); //$NON-NLS-1$
		PluginFixture.click(editor.colonButton);
		PluginFixture.click(editor.headerRowButton);
		PluginFixture.click(editor.applyHeaderButton);
		// The empty field keeps its place as a "" column, so column positions still match the
		// fields in the file.
		assertEquals(List.of("id", "", "name"), dataSource.getColumns()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Pointing at a file that does not exist and applying the header leaves the existing
		// columns untouched instead of clearing them.
		editor.filePathText.setText(file.getPath() + ".missing"); //$NON-NLS-1$
		PluginFixture.click(editor.applyHeaderButton);
		assertEquals(List.of("id", "", "name"), dataSource.getColumns()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void keyOnAColumnOpensItsNameForEditing() {
		// The shell must be laid out and open so that table items have real bounds for press to
		// click inside.
		shell.setLayout(new FillLayout());
		shell.setSize(900, 600);
		shell.open();
		PluginFixture.click(editor.addFieldButton);
		// F2 on the single added column, row 0 and column 0, starts in-place editing of its name.
		PluginFixture.press(editor.fieldsViewer.getTable(), 0, 0, SWT.F2);
		assertTrue(editor.fieldsViewer.isCellEditorActive());
		// The cell editor's Text is a child of the table, so find locates it there.
		Text text = PluginFixture.find(editor.fieldsViewer.getTable(), Text.class).get(0);
		text.setText("amount"); //$NON-NLS-1$
		// DefaultSelection stands for Enter and applies the edit; the added column's name is
		// replaced, leaving only [amount].
		text.notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals(List.of("amount"), dataSource.getColumns()); //$NON-NLS-1$
	}

	@Test
	public void columnRenamedInPlaceAfterThreeSelections() {
		// The flag is static in JFace, so it stays set for any later test in the same JVM.
		SafeRunnable.setIgnoreErrors(true); // a failed apply opens no dialog to wait on
		shell.setLayout(new FillLayout());
		shell.setSize(900, 600);
		shell.open();
		dataSource.addColumn("code"); //$NON-NLS-1$
		dataSource.addColumn("city"); //$NON-NLS-1$
		// Together with the setup's setVisible, this shows the editor three times; renaming must
		// still work afterwards.
		editor.setVisible(true);
		editor.setVisible(true);
		PluginFixture.press(editor.fieldsViewer.getTable(), 0, 0, SWT.F2);
		List<Text> editors = PluginFixture.find(editor.fieldsViewer.getTable(), Text.class);
		// Several Text children may exist by now, so the test writes to the last one found.
		editors.get(editors.size() - 1).setText("id"); //$NON-NLS-1$
		editors.get(editors.size() - 1).notifyListeners(SWT.DefaultSelection, new Event());
		// Row 0, "code", became "id"; "city" is unchanged.
		assertEquals(List.of("id", "city"), dataSource.getColumns()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void otherSeparatorTakesItsTextAndNoCharacterWhenEmpty() {
		// Typing while "other" is not chosen leaves the delimiter at its default ','.
		editor.customSeparatorText.setText("|"); //$NON-NLS-1$
		assertEquals(',', dataSource.getDelimiter());
		PluginFixture.click(editor.otherButton);
		// Once "other" is chosen, every change to the text sets the delimiter.
		editor.customSeparatorText.setText("|"); //$NON-NLS-1$
		assertEquals('|', dataSource.getDelimiter());
		editor.customSeparatorText.setText(""); //$NON-NLS-1$
		// Empty text gives the NUL char (char 0) rather than keeping the previous '|'.
		assertEquals((char) 0, dataSource.getDelimiter());
	}

}
