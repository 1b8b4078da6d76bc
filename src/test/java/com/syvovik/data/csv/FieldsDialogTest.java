/*
 * Tests the "Fields..." dialog, which turns the data source's checked columns into report fields
 * of a data set in the template. Setup builds a template whose data set "orders" already holds a
 * field "earlier", a data source with three columns, and an editor that has no master viewer.
 * runDialog opens the modal dialog from the editor button, uses display timers to run a choosing
 * step inside it and press OK, and records any message dialogs. The tests then read the data sets'
 * field lists and undo through the shared command stack to check that each apply was a single
 * command.
 */
package com.syvovik.data.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvovik.core.shared.datasource.IDataSourceHelper;
import com.syvovik.core.shared.utils.SharedUtils;
import com.syvovik.model.data.IDataSet;
import com.syvovik.model.data.IReportField;
import com.syvovik.model.data.impl.ReportFieldImpl;
import com.syvovik.model.structure.ReportTemplate;
import com.syvovik.model.structure.enums.Type;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FieldsDialogTest {

	private Shell shell;
	private CsvDataSourceEditor editor;
	private ICsvDataSource dataSource;
	private ReportTemplate template;
	private CommandStack commandStack;
	/**
	 * Records one entry per runDialog event: SWT.ICON_ERROR or SWT.ICON_INFORMATION for a message
	 * dialog, and -1 when OK left the fields dialog open.
	 */
	private final List<Integer> messageKinds = new ArrayList<Integer>();

	@Before
	public void openEditor() throws Exception {
		IDataSourceHelper helper = PluginFixture.helper();
		template = new ReportTemplate("main"); //$NON-NLS-1$
		template.addDataSet("orders"); //$NON-NLS-1$
		commandStack = new CommandStack();
		// The dialog works on this template and pushes its changes onto this command stack, which
		// the tests undo.
		SharedUtils.setContext(this, template, commandStack);
		IReportField earlier = new ReportFieldImpl("orders", "earlier", String.class.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		// "earlier" goes straight into the list, not through a command, so no undo in these tests
		// can remove it.
		fields(template.getDataSet("orders")).add(earlier); //$NON-NLS-1$
		helper.setDataSourceName("csv"); //$NON-NLS-1$
		dataSource = (ICsvDataSource) helper.newDataSource();
		dataSource.setColumns(new ArrayList<String>(List.of("id", "name", "amount"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		shell = new Shell(PluginFixture.display());
		// A null master viewer: this editor is used without one.
		editor = (CsvDataSourceEditor) helper.createDataSourceEditor(shell, null);
		editor.setDataSource(dataSource);
		editor.setVisible(true);
	}

	@After
	public void close() {
		shell.dispose();
	}

	private static List<IReportField> fields(IDataSet dataSet) {
		// Assumes getFields returns a ReportTemplate.Fields, which is the type that exposes the
		// mutable field list.
		return ((ReportTemplate.Fields) dataSet.getFields()).getFieldList();
	}

	private static List<String> names(IDataSet dataSet) {
		List<String> names = new ArrayList<String>();
		for (IReportField field : fields(dataSet)) {
			names.add(field.getName());
		}
		return names;
	}

	/** Clicks "Fields...", chooses in the dialog with the given step and presses OK. */
	private void runDialog(Consumer<CsvFieldsDialog> choose) {
		// Registered before the click because the click blocks in the modal loop; whenOpen acts on
		// only the first message dialog it finds.
		Runnable stop = PluginFixture.whenOpen(MessageDialog.class, message -> {
			// Compares by identity with the system error image; any other image counts as
			// information.
			messageKinds.add(((MessageDialog) message.getData()).getImage() == message.getDisplay()
					.getSystemImage(SWT.ICON_ERROR) ? SWT.ICON_ERROR : SWT.ICON_INFORMATION);
			message.close();
		});
		PluginFixture.whenOpen(CsvFieldsDialog.class, dialogShell -> {
			choose.accept((CsvFieldsDialog) dialogShell.getData());
			PluginFixture.click(PluginFixture.button(dialogShell, IDialogConstants.OK_LABEL));
			// A dialog still open after OK means validation refused the choice; -1 is recorded and
			// Cancel closes it so that the click on the editor button returns.
			if (!dialogShell.isDisposed()) {
				messageKinds.add(-1);
				PluginFixture.click(PluginFixture.button(dialogShell, IDialogConstants.CANCEL_LABEL));
			}
		});
		// Blocks until the fields dialog closes; both watchers run from timers inside its modal
		// loop.
		PluginFixture.click(editor.fieldsDialogButton);
		// Stops the message watcher so that it cannot catch a dialog from a later step or test.
		stop.run();
	}

	/** The radios of the dialog: main data set, existing data set, keep fields, clear fields. */
	private static List<Button> radios(CsvFieldsDialog dialog) {
		List<Button> radios = new ArrayList<Button>();
		for (Button button : PluginFixture.find(dialog.getShell(), Button.class)) {
			// Radios come in creation order, which the Javadoc above lists.
			if ((button.getStyle() & SWT.RADIO) != 0) {
				radios.add(button);
			}
		}
		return radios;
	}

	/** Chooses the existing data set "orders" with keep (2) or clear (3), and unchecks the column "name". */
	private static void chooseOrders(CsvFieldsDialog dialog, int fieldsRadio) {
		List<Button> radios = radios(dialog);
		for (Button button : radios) {
			// Selecting an SWT radio in code does not clear its siblings, so every radio is
			// cleared first.
			button.setSelection(false);
		}
		radios.get(1).setSelection(true);
		radios.get(fieldsRadio).setSelection(true);
		// Index 0 of the data set combo is taken to be "orders".
		PluginFixture.find(dialog.getShell(), Combo.class).get(0).select(0);
		// Element 1 is the column "name".
		dialog.fieldsViewer.setChecked(dialog.fieldsViewer.getElementAt(1), false);
	}

	@Test
	public void checkedColumnsGoToTheMainDataSetAsOneCommand() {
		// With "name" unchecked, only id and amount should become fields.
		runDialog(dialog -> dialog.fieldsViewer.setChecked(dialog.fieldsViewer.getElementAt(1), false));
		assertEquals(List.of("id", "amount"), names(template.getMainDataSet())); //$NON-NLS-1$ //$NON-NLS-2$
		// A field takes the name of the main data set, "main", not the data source's name "csv".
		assertEquals("main", fields(template.getMainDataSet()).get(0).getDataSetName()); //$NON-NLS-1$
		// One undo empties the data set, which shows all the fields were added as a single
		// command.
		commandStack.undo();
		assertTrue(fields(template.getMainDataSet()).isEmpty());
		assertTrue(messageKinds.isEmpty());
	}

	@Test
	public void typeAndDescriptionAreSetInTheirCells() {
		runDialog(dialog -> {
			// shows the tab as the dialog's first focus does (Xvfb gives the dialog no focus)
			PluginFixture.find(dialog.getShell(), CTabFolder.class).get(0).setSelection(0);
			Table table = dialog.fieldsViewer.getTable();
			// Row 2 is "amount"; column 1 is its type, edited with a CCombo.
			PluginFixture.press(table, 2, 1, SWT.F2);
			CCombo types = PluginFixture.find(table, CCombo.class).get(0);
			// The combo index is taken to follow Type's ordinal; DATE is stored as
			// java.util.Date's class name.
			types.select(Type.DATE.ordinal());
			types.notifyListeners(SWT.DefaultSelection, new Event());
			PluginFixture.press(table, 2, 2, SWT.F2);
			// The description's Text is taken to be the table's third child.
			Text description = (Text) table.getChildren()[2];
			description.setText("paid"); //$NON-NLS-1$
			description.notifyListeners(SWT.DefaultSelection, new Event());
		});
		// All three columns stayed checked, so index 2 is amount.
		IReportField amount = fields(template.getMainDataSet()).get(2);
		assertEquals(Date.class.getName(), amount.getTypeClassName());
		assertEquals("paid", amount.getDescription()); //$NON-NLS-1$
	}

	@Test
	public void keepLeavesTheDataSetsFieldsAndClearRemovesThem() {
		IDataSet orders = template.getDataSet("orders"); //$NON-NLS-1$
		runDialog(dialog -> chooseOrders(dialog, 2));
		// Keep leaves "earlier" first and appends the checked columns after it; "name" is left
		// out.
		assertEquals(List.of("earlier", "id", "amount"), names(orders)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		commandStack.undo();
		// Undo takes out only what the command added.
		assertEquals(List.of("earlier"), names(orders)); //$NON-NLS-1$

		runDialog(dialog -> chooseOrders(dialog, 3));
		// Clear removes "earlier" before adding the checked columns.
		assertEquals(List.of("id", "amount"), names(orders)); //$NON-NLS-1$ //$NON-NLS-2$
		commandStack.undo();
		// Undo restores "earlier" too, so the command also undoes its removal of the old fields.
		assertEquals(List.of("earlier"), names(orders)); //$NON-NLS-1$
	}

	@Test
	public void existingDataSetWithNoneChosenShowsAnErrorAndStaysOpen() {
		runDialog(dialog -> {
			// Existing data set is chosen but the combo is left empty.
			radios(dialog).get(0).setSelection(false);
			radios(dialog).get(1).setSelection(true);
		});
		assertEquals(List.of(SWT.ICON_ERROR, -1), messageKinds);
		// The refused apply added nothing to the main data set either.
		assertTrue(fields(template.getMainDataSet()).isEmpty());
	}

	@Test
	public void noColumnsShowsAnInformation() {
		// Empties the columns through the list that getColumns returns.
		dataSource.getColumns().clear();
		runDialog(dialog -> {
		});
		assertEquals(SWT.ICON_INFORMATION, (int) messageKinds.get(0));
		// Nothing was pushed onto the command stack.
		assertFalse(commandStack.canUndo());
	}

}
