package com.syvovik.data.csv;

import com.syvovik.core.shared.datasource.IDataSourceWizardPage;
import com.syvovik.core.shared.ui.FormatPatternDialog;
import com.syvovik.model.data.IDataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class CsvDataSourceWizardPage extends WizardPage implements
		IDataSourceWizardPage {
	Text valueText;

	Text qualifierText;

	private Table columnTable;
	private ICsvDataSource dataSource;
	private String separator;
	private boolean complete = false;
	private Text nameText;
	private Text filePathText;
	Button browseButton;
	Button commaButton;
	Button spaceButton;
	Button tabButton;
	Button colonButton;
	Button semicolonButton;
	Button otherButton;
	Text customSeparatorText;
	private Table previewTable;
	Button headerRowButton;
	Button applyHeaderButton;
	TableViewer columnViewer;
	Button addButton;
	Button removeButton;
	private TableViewerColumn nameColumn;
	Button qualifierBrowseButton;
	Button valueBrowseButton;

	private WizardSelectionListener selectionListener = new WizardSelectionListener(this, null);
	private List<List<String>> rows = new ArrayList<List<String>>();

	public CsvDataSourceWizardPage(String pageName, ICsvDataSource dataSource) {
		super(pageName);
		setTitle(Messages.getString(labelStrings[0]));
		setDescription(Messages.getString(labelStrings[1]));

		this.dataSource = dataSource;
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gl_container = new GridLayout();
		gl_container.numColumns = 3;
		gl_container.marginTop = 5;
		gl_container.marginRight = 5;
		gl_container.marginLeft = 5;
		gl_container.marginBottom = 5;
		container.setLayout(gl_container);

		new Label(container, SWT.NONE).setText(Messages.getString(labelStrings[17]));

		nameText = new Text(container, SWT.BORDER);
		GridData gd_nameText = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		nameText.setLayoutData(gd_nameText);

		new Label(container, SWT.NONE).setText(Messages.getString(labelStrings[25]));

		filePathText = new Text(container, SWT.BORDER);
		GridData gd_filePathText = new GridData(SWT.FILL, SWT.CENTER, true, false);
		filePathText.setLayoutData(gd_filePathText);

		browseButton = new Button(container, SWT.NONE);
		browseButton.setText(Messages.getString(labelStrings[6]));
		new Label(container, SWT.NONE).setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));

		Group separatorGroup = new Group(container, SWT.NONE);
		separatorGroup.setText(Messages.getString(labelStrings[8]));
		separatorGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));
		GridLayout gl_separatorGroup = new GridLayout();
		gl_separatorGroup.numColumns = 7;
		separatorGroup.setLayout(gl_separatorGroup);

		commaButton = new Button(separatorGroup, SWT.RADIO);
		GridData gd_commaButton = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		gd_commaButton.widthHint = 60;
		commaButton.setLayoutData(gd_commaButton);
		commaButton.setText(Messages.getString(labelStrings[20]));

		spaceButton = new Button(separatorGroup, SWT.RADIO);
		GridData gd_spaceButton = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		gd_spaceButton.widthHint = 60;
		spaceButton.setLayoutData(gd_spaceButton);
		spaceButton.setText(Messages.getString(labelStrings[13]));

		tabButton = new Button(separatorGroup, SWT.RADIO);
		GridData gd_tabButton = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		gd_tabButton.widthHint = 60;
		tabButton.setLayoutData(gd_tabButton);
		tabButton.setText(Messages.getString(labelStrings[22]));

		colonButton = new Button(separatorGroup, SWT.RADIO);
		colonButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		colonButton.setText(Messages.getString(labelStrings[18]));

		semicolonButton = new Button(separatorGroup, SWT.RADIO);
		GridData gd_semicolonButton = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd_semicolonButton.widthHint = 70;
		semicolonButton.setLayoutData(gd_semicolonButton);
		semicolonButton.setText(Messages.getString(labelStrings[24]));

		otherButton = new Button(separatorGroup, SWT.RADIO);
		otherButton.setText(Messages.getString(labelStrings[21]));

		customSeparatorText = new Text(separatorGroup, SWT.BORDER);
		GridData gd_customSeparatorText = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		customSeparatorText.setLayoutData(gd_customSeparatorText);
		new Label(container, SWT.NONE).setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));

		SashForm sashForm = new SashForm(container, SWT.NONE);
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));

		CTabFolder previewTabFolder = new CTabFolder(sashForm, SWT.BORDER);
		previewTabFolder.setTabHeight(20);
		CTabItem rawPreviewPage = new CTabItem(previewTabFolder, SWT.NONE);
		rawPreviewPage.setText(Messages.getString(labelStrings[14]));
		previewTabFolder.setSelection(rawPreviewPage);

		Composite previewComposite = new Composite(previewTabFolder, SWT.NONE);
		GridLayout gl_previewComposite = new GridLayout();
		gl_previewComposite.numColumns = 2;
		previewComposite.setLayout(gl_previewComposite);
		rawPreviewPage.setControl(previewComposite);

		previewTable = new Table(previewComposite, SWT.FULL_SELECTION | SWT.BORDER);
		previewTable.setLinesVisible(true);
		previewTable.setHeaderVisible(true);
		GridData gd_previewTable = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd_previewTable.widthHint = 400;
		previewTable.setLayoutData(gd_previewTable);

		headerRowButton = new Button(previewComposite, SWT.CHECK);
		headerRowButton.setText(Messages.getString(labelStrings[19]));

		applyHeaderButton = new Button(previewComposite, SWT.NONE);
		GridData gd_applyHeaderButton = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		gd_applyHeaderButton.widthHint = 150;
		applyHeaderButton.setLayoutData(gd_applyHeaderButton);
		applyHeaderButton.setText(Messages.getString(labelStrings[16]));


		CTabItem pathAndEncodingPage = new CTabItem(previewTabFolder, SWT.NONE);
		pathAndEncodingPage.setText(Messages.getString(labelStrings[23]));

		Composite pathAndEncodingComposite = new Composite(previewTabFolder,
				SWT.NONE);
		GridLayout gl_pathAndEncodingComposite = new GridLayout();
		gl_pathAndEncodingComposite.marginTop = 5;
		gl_pathAndEncodingComposite.marginRight = 5;
		gl_pathAndEncodingComposite.marginLeft = 5;
		gl_pathAndEncodingComposite.marginBottom = 5;
		gl_pathAndEncodingComposite.numColumns = 3;
		pathAndEncodingComposite.setLayout(gl_pathAndEncodingComposite);
		pathAndEncodingPage.setControl(pathAndEncodingComposite);
		
				new Label(pathAndEncodingComposite, SWT.NONE).setText(Messages.getString(labelStrings[12]));
				qualifierText = new Text(pathAndEncodingComposite, SWT.BORDER);
				GridData gd_qualifierText = new GridData(SWT.FILL, SWT.CENTER, true, false);
				qualifierText.setLayoutData(gd_qualifierText);
				
				qualifierBrowseButton = new Button(pathAndEncodingComposite, SWT.NONE);
				qualifierBrowseButton.setText(labelStrings[9]);
				
						new Label(pathAndEncodingComposite, SWT.NONE).setText(Messages.getString(labelStrings[11]));
						valueText = new Text(pathAndEncodingComposite, SWT.BORDER);
						GridData gd_valueText = new GridData(SWT.FILL, SWT.CENTER, false, false);
						valueText.setLayoutData(gd_valueText);
						
						valueBrowseButton = new Button(pathAndEncodingComposite, SWT.NONE);
						valueBrowseButton.setText(labelStrings[9]);

		CTabFolder columnTabFolder = new CTabFolder(sashForm, SWT.BORDER);
		columnTabFolder.setTabHeight(20);
		columnTabFolder.setSingle(true);
		CTabItem columnsPage = new CTabItem(columnTabFolder, SWT.NONE);
		columnsPage.setText(Messages.getString(labelStrings[15]));
		columnTabFolder.setSelection(columnsPage);

		Composite columnsComposite = new Composite(columnTabFolder, SWT.NONE);
		GridLayout gl_columnsComposite = new GridLayout();
		gl_columnsComposite.numColumns = 2;
		columnsComposite.setLayout(gl_columnsComposite);
		columnsPage.setControl(columnsComposite);

		columnViewer = new TableViewer(columnsComposite, SWT.FULL_SELECTION
				| SWT.BORDER);
		
		columnTable = columnViewer.getTable();
		columnTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 2, 1));
		columnTable.setHeaderVisible(true);

		nameColumn = new TableViewerColumn(columnViewer, SWT.NONE);
		nameColumn.getColumn().setWidth(180);
		nameColumn.getColumn().setText(Messages.getString(labelStrings[7]));

		addButton = new Button(columnsComposite, SWT.NONE);
		GridData gd_addButton = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
		gd_addButton.widthHint = 60;
		addButton.setLayoutData(gd_addButton);
		addButton.setText(Messages.getString(labelStrings[26]));

		removeButton = new Button(columnsComposite, SWT.NONE);
		GridData gd_removeButton = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		gd_removeButton.widthHint = 60;
		removeButton.setLayoutData(gd_removeButton);
		removeButton.setText(Messages.getString(labelStrings[10]));

		sashForm.setWeights(new int[] { 2, 1 });
		this.setControl(container);

		loadFromDataSource();
		addListeners();

	}

	private void loadFromDataSource() {
		separator = String.valueOf(dataSource.getDelimiter());
		nameText.setText(dataSource.getName());
		filePathText.setText(dataSource.getPath());
		applySeparator(dataSource.getDelimiter());
		headerRowButton.setSelection(dataSource.hasHeader());
		applyHeaderButton.setEnabled(dataSource.hasHeader());
		qualifierText.setText(dataSource.getQualifier());
		valueText.setText(dataSource.getEncoding());

		FieldsLabelContentProvider fieldsViewerProvider = new FieldsLabelContentProvider();
		columnViewer.setLabelProvider(fieldsViewerProvider);
		columnViewer.setContentProvider(fieldsViewerProvider);
		columnViewer.setInput(dataSource.getColumns());
		CsvFieldsEditingSupport support = new CsvFieldsEditingSupport(this, columnViewer);
		nameColumn.setEditingSupport(support);

		ColumnViewerEditorActivationStrategy actSupport = new CsvFieldsEditorActivationStrategy(
				this, columnViewer);

		TableViewerEditor.create(columnViewer, new TableViewerFocusCellManager(columnViewer, new FocusCellOwnerDrawHighlighter(columnViewer)), actSupport, ColumnViewerEditor.TABBING_HORIZONTAL
				| ColumnViewerEditor.TABBING_VERTICAL | ColumnViewerEditor.KEYBOARD_ACTIVATION
				| ColumnViewerEditor.TABBING_CYCLE_IN_ROW);

		removeButton.setEnabled(false);

		readFile();

	}

	private void addListeners() {
		nameText.addModifyListener(new WizardTextListener(this));

		filePathText.addModifyListener(new WizardRefreshTextListener(this));

		commaButton.addSelectionListener(selectionListener);

		spaceButton.addSelectionListener(selectionListener);

		tabButton.addSelectionListener(selectionListener);

		colonButton.addSelectionListener(selectionListener);

		semicolonButton.addSelectionListener(selectionListener);

		otherButton.addSelectionListener(selectionListener);

		browseButton.addSelectionListener(selectionListener);

		addButton.addSelectionListener(selectionListener);

		removeButton.addSelectionListener(selectionListener);

		headerRowButton.addSelectionListener(selectionListener);

		applyHeaderButton.addSelectionListener(selectionListener);

		valueBrowseButton.addSelectionListener(selectionListener);

		qualifierBrowseButton.addSelectionListener(selectionListener);

		columnViewer.addSelectionChangedListener(new WizardSelectionChangeListener(this));

	}

	private void applySeparator(char separator) {
		commaButton.setSelection(false);
		spaceButton.setSelection(false);
		tabButton.setSelection(false);
		colonButton.setSelection(false);
		semicolonButton.setSelection(false);
		otherButton.setSelection(false);
		switch (separator) {
		case ',':
			commaButton.setSelection(true);
			return;
		case ' ':
			spaceButton.setSelection(true);
			return;
		case '\t':
			tabButton.setSelection(true);
			return;
		case ':':
			colonButton.setSelection(true);
			return;
		case ';':
			semicolonButton.setSelection(true);
			return;
		default:
			otherButton.setSelection(true);
			customSeparatorText.setText(String.valueOf(separator));
		}
	}

	public IDataSource collectDataSource() {
		dataSource.setName(nameText.getText());
		dataSource.setPath(filePathText.getText());
		if (separator.length() > 0) {
			dataSource.setDelimiter(separator.toCharArray()[0]);
		}
		dataSource.setHasHeader(headerRowButton.getSelection());
		dataSource.setColumns((List<String>) columnViewer.getInput());
		if (qualifierText.getText().length() > 0) {
			dataSource.setQualifier(qualifierText.getText());
		}
		if (valueText.getText().length() > 0) {
			dataSource.setEncoding(valueText.getText());
		}
		return dataSource;
	}

	public void setDataSource(IDataSource dataSource) {
		this.dataSource = (ICsvDataSource) dataSource;
	}

	void showPatternDialog(Text targetText) {
		FormatPatternDialog dialog = new FormatPatternDialog(getShell());
		if (dialog.open() == Window.OK) {
			targetText.setText(dialog.getPattern());
		}
	}

	final void loadHeaderRow() {
		if (rows.isEmpty()) {
			return;
		}
		List<String> headerLabels = new ArrayList<String>();
		for (String labelString : rows.get(0)) {
			headerLabels.add(labelString);
		}
		columnViewer.setInput(headerLabels);
		columnViewer.refresh();
	}

	final void addRow() {
		List<String> columns = (List<String>) columnViewer.getInput();
		String name = Messages.getString(labelStrings[2]) + (columns.size() + 1);
		columns.add(name);
		columnViewer.refresh();
		columnViewer.setSelection(new StructuredSelection(name));
	}

	final void removeRow() {
		List<String> columns = (List<String>) columnViewer.getInput();
		columns.remove(((IStructuredSelection) columnViewer.getSelection()).getFirstElement());
		columnViewer.refresh();
	}

	final void browseFile() {
		FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
		fileDialog.setText(Messages.getString(labelStrings[3]));
		String filePath = fileDialog.open();
		if (filePath != null) {
			filePathText.setText(filePath);
		}
	}

	public IWizardPage getNextPage() {
		return null;
	}

	@Override
	public void setVisible(boolean visible) {
		this.setComplete(visible);
		if (visible) {
			loadFromDataSource();
		}
		super.setVisible(visible);
	}

	void setSeparatorChar(char separatorChar) {
		setSeparator(String.valueOf(separatorChar));
	}

	void setSeparator(String separator) {
		this.separator = separator;
		readFile();
	}

	final void readFile() {
		rows.clear();
		clearColumns();
		File selectedFile = new File(filePathText.getText());
		if (selectedFile.exists()) {
			BufferedReader buffReader;
			try {
				buffReader = new BufferedReader(new FileReader(selectedFile));
				String line;
				int counter = 1;
				while ((line = buffReader.readLine()) != null) {
					if (counter >= 5) {
						break;
					}
					rows.add(splitLine(line));
					counter++;
				}
				buffReader.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (rows.size() > 0) {
				createColumns();
				populatePreview();
			}
		}
	}

	private void populatePreview() {
		boolean isHeaderRow = headerRowButton.getSelection();
		for (List<String> rowValues : rows) {
			if (isHeaderRow) {
				isHeaderRow = false;
			} else {
				TableItem rowItem = new TableItem(previewTable, SWT.NONE);
				for (int i = 0; i < maxColumnCount(); i++) {
					// rows may have fewer values than the widest row
					if (i < rowValues.size()) {
						rowItem.setText(i, rowValues.get(i));
					}
				}
			}
		}
	}

	private void createColumns() {
		List<String> headers = null;
		if (headerRowButton.getSelection()) {
			headers = rows.get(0);
		}

		for (int i = 0; i < maxColumnCount(); i++) {
			TableColumn column = new TableColumn(previewTable, SWT.NONE);
			column.setResizable(true);
			column.setWidth(100);
			String headerLabel = headers == null ? String.valueOf(i + 1)
					: i >= headers.size() || headers.get(i) == null ? String.valueOf(i + 1)
					: headers.get(i);
			column.setText(headerLabel);
		}
	}

	private void clearColumns() {
		previewTable.removeAll();
		for (TableColumn column : previewTable.getColumns()) {
			column.dispose();
		}
		previewTable.layout();
	}

	private List<String> splitLine(String line) {
		List<String> tokens = new ArrayList<String>();
		// the separators are returned too, so that an empty field keeps its column
		StringTokenizer tokenizer = new StringTokenizer(line, String.valueOf(separator), true);
		tokens.add("");
		while (true) {
			if (!tokenizer.hasMoreTokens()) {
				break;
			}
			String token = tokenizer.nextToken();
			if (separator.indexOf(token) >= 0) {
				tokens.add("");
			} else {
				tokens.set(tokens.size() - 1, token);
			}
		}
		return tokens;
	}

	private int maxColumnCount() {
		int count = 1;
		for (List<String> row : rows) {
			count = (row.size() > count) ? row.size() : count;
		}
		return count;
	}

	public boolean isPageComplete() {
		if (!this.isComplete()) {
			return true;
		} else {
			return true;
		}
	}

	public boolean validatePage() {
		if (nameText.getText().length() == 0) {
			setErrorMessage(labelStrings[5]);
			return false;
		} else if (filePathText.getText().length() == 0) {
			setErrorMessage(labelStrings[4]);
			return false;
		} else {
			setErrorMessage(null);
			return true;
		}
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	private static final String[] labelStrings;

	// label strings are stored XOR-masked with a five-value key
	static {
		String[] encoded = new String[] { "BjZ !hcM|2UpXb3", "BjZ !hcM|2E|_m$hiXg9o", "BjZ 8dnoa:ttB", "BjZ 0huIJ?`uCi\u0002hm@k", "DwXk$!mDkvqxXfvn\u007f\u000cz>d9o]\u0000!\u007fEb3/", "DwXk$!x\u000c`7l|\u000ch9s9Xf3!}Mz7!jC{$b|\u0002", "BjZ 4sv[}3", "BjZ 5nuYc8", "BjZ %diM|7uv^",
				"/7\u0002", "BjZ $dtCx3", "BjZ 8ttNk$QxXz3sw", "BjZ 2`mI^7umI|8", "BjZ %qxOk", "BjZ &s|Zg3v", "BjZ 5nuYc8r", "BjZ 7qi@w\u001edxHk$", "BjZ 8`tI", "BjZ 5nuC`", "BjZ >dxHk$Sv[", "BjZ 5ntAo", "BjZ 9uqI|", "BjZ \"`{", "BjZ 9qmEa8r", "BjZ %dtEm9mvB",
				"BjZ 0huI", "BjZ 7e}" };
		labelStrings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 86;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			labelStrings[index] = new String(chars).intern();
		}
	}
}
