/*
 * Shows a CSV data source's columns as checkable report fields and lets the user edit each field's
 * name, type and description in place. On OK it adds the checked fields to the template's main
 * data set, or to one picked by name. createDialogArea builds the widgets, then fillDataSetCombo
 * loads fields and data-set names, and setupEditing attaches per-column editing and selects the
 * first loaded row. The fields list is shared with FieldColumnEditingSupport through fieldsViewer.
 * okPressed bundles any removals and additions into one compound command run on the shared command
 * stack.
 */
package com.syvovik.data.csv;

import com.syvovik.core.shared.actions.AddFieldCommand;
import com.syvovik.core.shared.actions.RemoveFieldCommand;
import com.syvovik.core.shared.ui.ReportFieldsContentProvider;
import com.syvovik.core.shared.utils.SharedUtils;
import com.syvovik.model.data.IDataSet;
import com.syvovik.model.data.IDataSource;
import com.syvovik.model.data.IReportField;
import com.syvovik.model.data.impl.ReportFieldImpl;
import com.syvovik.model.structure.ReportTemplate;
import com.syvovik.model.structure.TypedIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

@SuppressWarnings({ "rawtypes", "unused" })
public class CsvFieldsDialog extends TitleAreaDialog {

	private Button clearFieldsButton;
	private Button keepFieldsButton;
	private Group fieldOptionsGroup;

	// Fetched once per dialog; the data-set names, the main data set and the target field lists
	// are all read from it.
	private final ReportTemplate template = SharedUtils.getReportTemplate();
	// The same list object is the viewer input, so loadFields clears and refills it rather than
	// replacing it, then refreshes.
	private List fields = new ArrayList();

	private ICsvDataSource dataSource;

	private Combo dataSetCombo;

	private Group dataSetGroup;

	private TableViewerColumn extraColumn;

	private TableViewerColumn typeColumn;

	private TableViewerColumn nameColumn;

	private Table fieldsTable;

	// Package-visible so FieldColumnEditingSupport can refresh it after each edit.
	CheckboxTableViewer fieldsViewer;

	private Composite tabContent;

	private CTabItem fieldsTab;

	private CTabFolder tabFolder;

	private Button existingDataSetButton;

	private Button defaultDataSetButton;

	// Filled by the static initializer. Each of the sixteen entries is used once as a key for
	// Messages.getString.
	private static final String[] MESSAGE_KEYS = new String[16];

	// Message keys are stored encoded and decoded when the class loads
	static {
		String[] encoded = { "mau>oAQl|tC|pDhZ~f", "mau>oAQl|tC|pDdVf", "mau>gGwotr}zf|m", "mau>oAVbd`}wwDdVf", "mau>oAVbd`}wwDhZ~f", "mau>dV{pdh@uGquOAfd", "mau>lO{mT`ZsPuu", "mau>gGwotr", "mau>bBwbbGGwotr", "mau>gGwotrcwpc`Iw", "mau>jKwsVhK~gc", "mau>eOfbCdZ", "mau>eKa`bh^fj\u007fo", "mau>gGwotrz{w|d", "mau>oO\u007ff", "mau>uWbf" };
		// The literal has sixteen entries, matching the array size, so every slot is filled.
		for (int index = 0; index < encoded.length; index++) {
			MESSAGE_KEYS[index] = decode(encoded[index]);
		}
	}

	// Each character is XOR-ed with a key picked by its position modulo 5. For example, position 7
	// gives 7 % 5 = 2, so key 3. Because XOR is its own inverse, the same routine both encodes and
	// decodes.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 46;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 1;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning returns the canonical String instance for the decoded text.
		return new String(chars).intern();
	}

	public CsvFieldsDialog(Shell parentShell, IDataSource dataSource) {
		super(parentShell);
		// Only ICsvDataSource instances may be passed; any other IDataSource fails here with
		// ClassCastException.
		this.dataSource = (ICsvDataSource) dataSource;
	}

	protected Control createDialogArea(Composite parent) {

		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gl_container = new GridLayout();

		container.setLayout(gl_container);

		tabFolder = new CTabFolder(container, SWT.BORDER | SWT.FLAT);

		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tabFolder.setTabHeight(20);

		tabFolder.setSingle(true);
		fieldsTab = new CTabItem(tabFolder, SWT.NONE);
		fieldsTab.setText(Messages.getString(MESSAGE_KEYS[7]));

		tabContent = new Composite(tabFolder, SWT.NONE);
		GridLayout gl_tabContent = new GridLayout();
		gl_tabContent.numColumns = 2;
		tabContent.setLayout(gl_tabContent);
		fieldsTab.setControl(tabContent);

		// A check-list viewer; on OK, each row's check state decides whether that field is added.
		fieldsViewer = CheckboxTableViewer.newCheckList(tabContent,
				SWT.BORDER | SWT.FULL_SELECTION);
		fieldsTable = fieldsViewer.getTable();
		fieldsTable.setLinesVisible(true);
		fieldsTable.setHeaderVisible(true);
		// The table spans both cells of tabContent's two-column grid, so the two groups created
		// below sit side by side under it.
		GridData gd_fieldsTable = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		fieldsTable.setLayoutData(gd_fieldsTable);

		nameColumn = new TableViewerColumn(fieldsViewer, SWT.NONE);
		nameColumn.getColumn().setWidth(150);
		nameColumn.getColumn().setText(Messages.getString(MESSAGE_KEYS[14]));

		typeColumn = new TableViewerColumn(fieldsViewer, SWT.NONE);
		typeColumn.getColumn().setWidth(150);
		typeColumn.getColumn().setText(Messages.getString(MESSAGE_KEYS[15]));

		extraColumn = new TableViewerColumn(fieldsViewer, SWT.NONE);
		extraColumn.getColumn().setWidth(150);
		extraColumn.getColumn().setText(Messages.getString(MESSAGE_KEYS[12]));

		dataSetGroup = new Group(tabContent, SWT.NONE);
		dataSetGroup.setText(Messages.getString(MESSAGE_KEYS[11]));
		dataSetGroup.setLayoutData(new GridData());
		GridLayout gl_newGroup = new GridLayout();
		gl_newGroup.numColumns = 2;
		dataSetGroup.setLayout(gl_newGroup);

		// Radios in the same group are mutually exclusive. This default choice makes okPressed
		// target the template's main data set.
		defaultDataSetButton = new Button(dataSetGroup, SWT.RADIO);
		defaultDataSetButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		defaultDataSetButton.setSelection(true);
		defaultDataSetButton.setText(Messages.getString(MESSAGE_KEYS[6]));

		existingDataSetButton = new Button(dataSetGroup, SWT.RADIO);

		existingDataSetButton.setText(Messages.getString(MESSAGE_KEYS[5]));

		// Read-only, so its text is either an item added by fillDataSetCombo or empty when nothing
		// is picked.
		dataSetCombo = new Combo(dataSetGroup, SWT.READ_ONLY);
		GridData gd_dataSetCombo = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_dataSetCombo.widthHint = 200;
		dataSetCombo.setLayoutData(gd_dataSetCombo);

		fieldOptionsGroup = new Group(tabContent, SWT.NONE);
		GridData gd_fieldOptionsGroup = new GridData(SWT.FILL, SWT.FILL, true, false);

		fieldOptionsGroup.setLayoutData(gd_fieldOptionsGroup);
		GridLayout gl_fieldOptionsGroup = new GridLayout();
		fieldOptionsGroup.setLayout(gl_fieldOptionsGroup);

		// If the clear radio below is chosen instead, okPressed removes every existing field of
		// the target data set before adding.
		keepFieldsButton = new Button(fieldOptionsGroup, SWT.RADIO);
		keepFieldsButton.setSelection(true);
		keepFieldsButton.setText(Messages.getString(MESSAGE_KEYS[10]));

		clearFieldsButton = new Button(fieldOptionsGroup, SWT.RADIO);

		clearFieldsButton.setText(Messages.getString(MESSAGE_KEYS[8]));
		setMessage(Messages.getString(MESSAGE_KEYS[9]));
		setTitle(Messages.getString(MESSAGE_KEYS[13]));
		// The banner image is looked up in the plugin image registry by the enum constant's name.
		setTitleImage(CsvDatasourcePlugin.getInstance().getImageRegistry().get(WizardImageKey.DEFAULT_WIZBAN.name()));
		// Must run before setupEditing, so that fields is filled when setupEditing selects its
		// first row.
		fillDataSetCombo();
		setupEditing();
		return area;

	}

	// Besides filling the combo, this installs the shared label/content provider, binds fields as
	// input, loads the columns and checks every row, so all columns start selected.
	private void fillDataSetCombo() {
		ReportFieldsContentProvider lcp = new ReportFieldsContentProvider();
		fieldsViewer.setLabelProvider(lcp);
		fieldsViewer.setContentProvider(lcp);

		fieldsViewer.setInput(fields);

		loadFields();
		fieldsViewer.setAllChecked(true);

		// With no data sets, the existing-set radio and the combo are disabled, so okPressed
		// always uses the main data set.
		if (template.getDataSets().size() == 0) {
			existingDataSetButton.setEnabled(false);
			dataSetCombo.setEnabled(false);
		} else
			for (Iterator dsi = template.getDataSets().iterator(); dsi.hasNext();) {
				IDataSet ds = (IDataSet) dsi.next();
				dataSetCombo.add(ds.getName());
			}

	}

	private void setupEditing() {

		// Selecting the first row gives keyboard activation a starting cell. This is skipped when
		// no columns were loaded.
		if (!fields.isEmpty())
			fieldsViewer.setSelection(new StructuredSelection(fields.get(0)));

		// Indices 0, 1 and 2 select the name, type and description handling in
		// FieldColumnEditingSupport.
		nameColumn.setEditingSupport(new FieldColumnEditingSupport(this, fieldsViewer, 0));

		typeColumn.setEditingSupport(new FieldColumnEditingSupport(this, fieldsViewer, 1));

		extraColumn.setEditingSupport(new FieldColumnEditingSupport(this, fieldsViewer, 2));
		ColumnViewerEditorActivationStrategy actSupport = new CsvFieldsDialogActivationStrategy(this, fieldsViewer);

		// The focus cell manager highlights the focused cell. The flags let Tab move across the
		// cells of a row, cycling within it, move between rows, and open editors from the
		// keyboard.
		TableViewerEditor.create(fieldsViewer, new TableViewerFocusCellManager(fieldsViewer, new FocusCellOwnerDrawHighlighter(fieldsViewer)), actSupport, ColumnViewerEditor.TABBING_HORIZONTAL
				| ColumnViewerEditor.TABBING_VERTICAL | ColumnViewerEditor.TABBING_CYCLE_IN_ROW
				| ColumnViewerEditor.KEYBOARD_ACTIVATION);

	}

	// Builds one ReportFieldImpl per column name, each typed as java.lang.String. With no columns
	// it only shows an information message and leaves fields untouched.
	private void loadFields() {
		if (dataSource.getColumns().size() == 0)
			MessageDialog.openInformation(getShell(), Messages.getString(MESSAGE_KEYS[0]), Messages.getString(MESSAGE_KEYS[1]));
		else {
			fields.clear();

			for (Iterator it = dataSource.getColumns().iterator(); it.hasNext();) {
				String name = (String) it.next();
				ReportFieldImpl field = new ReportFieldImpl(null, name, String.class.getName());
				fields.add(field);
			}

			// Needed because the input list was changed in place rather than set anew.
			fieldsViewer.refresh();
		}
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	protected Point getInitialSize() {
		// Starting size in pixels: 610 wide by 450 high.
		return new Point(610, 450);
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.getString(MESSAGE_KEYS[2]));

	}

	// Changes the template only if at least one row is checked. The dialog closes in every path
	// except the missing-data-set error.
	protected void okPressed() {
		boolean checked = false;
		if (fields.size() > 0)
			for (Iterator it = fields.iterator(); it.hasNext();)
				if (fieldsViewer.getChecked(it.next())) {
					checked = true;
					break;
				}
		if (checked) {
			IDataSet dataSet = template.getMainDataSet();
			if (existingDataSetButton.getSelection()) {
				// Choosing an existing set with an empty combo shows an error and returns without
				// calling super, so the dialog stays open.
				if (dataSetCombo.getText().length() == 0) {
					MessageDialog.openError(getShell(), Messages.getString(MESSAGE_KEYS[4]), Messages.getString(MESSAGE_KEYS[3]));
					return;
				}

				dataSet = template.getDataSet(dataSetCombo.getText());

			}
			CompoundCommand addFields = new CompoundCommand();
			ReportTemplate.Fields dsFields = (ReportTemplate.Fields) dataSet.getFields();
			// Queues a RemoveFieldCommand for every current field first, so inside the compound
			// command the removals run before the additions below.
			if (clearFieldsButton.getSelection() && dsFields.getFieldList().size() > 0)
				for (Iterator fi = dsFields.getFieldList().iterator(); fi.hasNext();) {
					TypedIdentifier ti = (TypedIdentifier) fi.next();
					addFields.add(new RemoveFieldCommand(dsFields, (IReportField) ti));
				}
			// Each checked field is stamped with the target data set's name before its
			// AddFieldCommand is queued; unchecked rows are dropped.
			for (Iterator rfs = fields.iterator(); rfs.hasNext();) {
				IReportField rf = (IReportField) rfs.next();
				if (fieldsViewer.getChecked(rf)) {
					rf.setDataSetName(dataSet.getName());
					addFields.add(new AddFieldCommand(dsFields, rf));
				}
			}

			if (addFields.size() > 0) {
				// Executing the whole batch once through the shared command stack makes it a
				// single undoable step.
				SharedUtils.getCommandStack().execute(addFields);
			}
		}
		super.okPressed();
	}

}
