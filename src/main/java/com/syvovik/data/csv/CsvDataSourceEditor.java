package com.syvovik.data.csv;

import com.syvovik.core.shared.datasource.AbstractDataSourceEditor;
import com.syvovik.core.shared.ui.FormatPatternDialog;
import com.syvovik.core.shared.utils.SharedUtils;
import com.syvovik.model.data.IDataSource;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.window.Window;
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

public class CsvDataSourceEditor extends AbstractDataSourceEditor {

	public CsvDataSourceEditor(Composite parent, TableViewer masterViewer) {
		super(parent, masterViewer);
		
		setLayout(new GridLayout());
		Composite parentContainer = new Composite(this, SWT.NONE);
		parentContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout parentContainerLayout = new GridLayout();
		parentContainerLayout.numColumns = 3;
		parentContainerLayout.marginTop = 5;
		parentContainerLayout.marginRight = 5;
		parentContainerLayout.marginLeft = 5;
		parentContainerLayout.marginBottom = 5;
		parentContainer.setLayout(parentContainerLayout);

		Label nameLabel = new Label(parentContainer, SWT.NONE);
		nameLabel.setText(Messages.getString(STRINGS[10]));
		
		nameText = new Text(parentContainer, SWT.BORDER);
		GridData nameTextData = new GridData(SWT.FILL, GridData.CENTER, true, false, 2, 1);
		nameText.setLayoutData(nameTextData);
		
		Label filePathLabel = new Label(parentContainer, SWT.NONE);
		filePathLabel.setText(Messages.getString(STRINGS[13]));

		filePathText = new Text(parentContainer, SWT.BORDER);
		GridData filePathTextData = new GridData(SWT.FILL, GridData.CENTER, true, false);
		filePathText.setLayoutData(filePathTextData);
		
		browseButton = new Button(parentContainer, SWT.NONE);
		browseButton.setText(Messages.getString(STRINGS[23]));
		
		new Label(parentContainer, SWT.NONE).setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		
		Group separatorGroup = new Group(parentContainer, SWT.NONE);
		separatorGroup.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false, 3, 1));
		GridLayout separatorLayout = new GridLayout();
		separatorLayout.numColumns = 7;
		separatorGroup.setLayout(separatorLayout);
		separatorGroup.setText(Messages.getString(STRINGS[15]));
		
		commaButton = new Button(separatorGroup, SWT.RADIO);
		GridData commaButtonData = new GridData(GridData.CENTER, GridData.CENTER, false, false);
		commaButton.setLayoutData(commaButtonData);
		commaButton.setSelection(true);
		commaButton.setText(Messages.getString(STRINGS[7]));

		spaceButton = new Button(separatorGroup, SWT.RADIO);
		GridData spaceButtonData = new GridData(GridData.CENTER, GridData.CENTER, false, false);
		spaceButton.setLayoutData(spaceButtonData);
		spaceButton.setSelection(true);
		spaceButton.setText(Messages.getString(STRINGS[21]));

		tabButton = new Button(separatorGroup, SWT.RADIO);
		GridData tabButtonData = new GridData(GridData.CENTER, GridData.CENTER, false, false);
		tabButton.setLayoutData(tabButtonData);
		tabButton.setSelection(true);
		tabButton.setText(Messages.getString(STRINGS[8]));

		colonButton = new Button(separatorGroup, SWT.RADIO);
		colonButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		colonButton.setSelection(true);
		colonButton.setText(Messages.getString(STRINGS[3]));

		semicolonButton = new Button(separatorGroup, SWT.RADIO);
		GridData semicolonButtonData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		semicolonButton.setLayoutData(semicolonButtonData);
		semicolonButton.setSelection(true);
		semicolonButton.setText(Messages.getString(STRINGS[19]));

		otherButton = new Button(separatorGroup, SWT.RADIO);
		otherButton.setSelection(true);
		otherButton.setText(Messages.getString(STRINGS[17]));

		customSeparatorText = new Text(separatorGroup, SWT.BORDER);
		GridData customSeparatorTextData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		customSeparatorText.setLayoutData(customSeparatorTextData);

		new Label(parentContainer, SWT.NONE).setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		
		SashForm sashForm = new SashForm(parentContainer, SWT.NONE);
		GridData sashFormData = new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1);
		sashForm.setLayoutData(sashFormData);

		CTabFolder previewTabFolder = new CTabFolder(sashForm, SWT.BORDER);
		previewTabFolder.setTabHeight(20);

		CTabItem prevewTabItem = new CTabItem(previewTabFolder, SWT.NONE);
		prevewTabItem.setText(Messages.getString(STRINGS[22]));
		
		previewTabFolder.setSelection(prevewTabItem);

		Composite previewComposite = new Composite(previewTabFolder, SWT.NONE);
		GridLayout previewCompositeLayout = new GridLayout();
		previewCompositeLayout.numColumns = 2;
		previewComposite.setLayout(previewCompositeLayout);

		prevewTabItem.setControl(previewComposite);

		previewTable = new Table(previewComposite, SWT.BORDER | SWT.FULL_SELECTION);
		previewTable.setLinesVisible(true);
		previewTable.setHeaderVisible(true);
		GridData previewTableData = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		previewTableData.heightHint = 150;
		previewTable.setLayoutData(previewTableData);
		
		headerRowButton = new Button(previewComposite, SWT.CHECK);
		headerRowButton.setText(Messages.getString(STRINGS[9]));
		
		applyHeaderButton = new Button(previewComposite, SWT.NONE);
		GridData applyHeaderButtonData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		applyHeaderButtonData.widthHint = 150;
		applyHeaderButton.setLayoutData(applyHeaderButtonData);
		applyHeaderButton.setText(Messages.getString(STRINGS[18]));
		
		CTabItem optionTabItem = new CTabItem(previewTabFolder, SWT.NONE);
		optionTabItem.setText(Messages.getString(STRINGS[6]));

		Composite optionComposite = new Composite(previewTabFolder, SWT.NONE);
		GridLayout formatCompositeLayout = new GridLayout();
		formatCompositeLayout.numColumns = 3;
		formatCompositeLayout.marginTop = 5;
		formatCompositeLayout.marginRight = 5;
		formatCompositeLayout.marginLeft = 5;
		formatCompositeLayout.marginBottom = 5;
		optionComposite.setLayout(formatCompositeLayout);

		optionTabItem.setControl(optionComposite);
		
		Label qualifierLabel = new Label(optionComposite, SWT.NONE);
		qualifierLabel.setText(Messages.getString(STRINGS[11]));

		qualifierText = new Text(optionComposite, SWT.BORDER);
		GridData qualifierTextData = new GridData(SWT.FILL, GridData.CENTER, true, false);
		qualifierText.setLayoutData(qualifierTextData);
		
		qualifierBrowseButton = new Button(optionComposite, SWT.NONE);
		qualifierBrowseButton.setText(STRINGS[12]);
		
		Label encodingLabel = new Label(optionComposite, SWT.NONE);
		encodingLabel.setText(Messages.getString(STRINGS[2]));

		encodingText = new Text(optionComposite, SWT.BORDER);
		GridData encodingTextData = new GridData(SWT.FILL, GridData.CENTER, false, false);
		encodingText.setLayoutData(encodingTextData);
		
		encodingBrowseButton = new Button(optionComposite, SWT.NONE);
		encodingBrowseButton.setText(STRINGS[12]);
		
		CTabFolder fieldsTabFolder = new CTabFolder(sashForm, SWT.BORDER);		
		fieldsTabFolder.setTabHeight(20);
		fieldsTabFolder.setSingle(true);

		CTabItem fieldsTabItem = new CTabItem(fieldsTabFolder, SWT.NONE);
		fieldsTabItem.setText(Messages.getString(STRINGS[14]));
		
		fieldsTabFolder.setSelection(fieldsTabItem);

		Composite fieldsComposite = new Composite(fieldsTabFolder, SWT.NONE);
		GridLayout fieldsCompositeLayout = new GridLayout();
		fieldsCompositeLayout.numColumns = 2;
		fieldsComposite.setLayout(fieldsCompositeLayout);
		
		fieldsTabItem.setControl(fieldsComposite);

		fieldsViewer = new TableViewer(fieldsComposite, SWT.BORDER | SWT.FULL_SELECTION);
		fieldsTable = fieldsViewer.getTable();
		fieldsTable.setHeaderVisible(true);
		GridData fieldsTableData = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
		fieldsTableData.heightHint = 150;
		fieldsTable.setLayoutData(fieldsTableData);
		
		fieldColumn = new TableViewerColumn(fieldsViewer, SWT.NONE);
		fieldColumn.getColumn().setWidth(100);
		fieldColumn.getColumn().setText(Messages.getString(STRINGS[20]));
		
		addFieldButton = new Button(fieldsComposite, SWT.NONE);
		GridData addButtonData = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
		addButtonData.widthHint = 60;
		addFieldButton.setLayoutData(addButtonData);
		addFieldButton.setText(Messages.getString(STRINGS[4]));
		
		removeFieldButton = new Button(fieldsComposite, SWT.NONE);
		GridData removeButtonData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		removeButtonData.widthHint = 60;
		removeFieldButton.setLayoutData(removeButtonData);
		removeFieldButton.setEnabled(false);
		removeFieldButton.setText(Messages.getString(STRINGS[5]));
		
		new Label(parentContainer, SWT.NONE);

		fieldsDialogButton = new Button(parentContainer, SWT.NONE);
		GridData fieldDialogButtonData = new GridData(SWT.LEFT, GridData.CENTER, false, false, 3, 1);
		fieldDialogButtonData.widthHint = 100;
		fieldsDialogButton.setLayoutData(fieldDialogButtonData);
		fieldsDialogButton.setText(Messages.getString(STRINGS[16]));
		
		sashForm.setWeights(new int[] { 2, 1 });

		loadFromDataSource();
		addListeners();
	}

	void loadFromDataSource() {
		if(dataSource != null) {
			loading = true;
			commaButton.setSelection(false);
			spaceButton.setSelection(false);
			tabButton.setSelection(false);
			colonButton.setSelection(false);
			semicolonButton.setSelection(false);
			otherButton.setSelection(false);
			separator = String.valueOf(dataSource.getDelimiter());
			nameText.setText(dataSource.getName());
			applySeparator(dataSource.getDelimiter());
			headerRowButton.setSelection(dataSource.hasHeader());
			applyHeaderButton.setEnabled(dataSource.hasHeader());
			qualifierText.setText(dataSource.getQualifier());
			encodingText.setText(dataSource.getEncoding());
			FieldsLabelContentProvider fieldsLabelContentProvider = new FieldsLabelContentProvider();
			fieldsViewer.setLabelProvider(fieldsLabelContentProvider);
			fieldsViewer.setContentProvider(fieldsLabelContentProvider);
			fieldsViewer.setInput(dataSource.getColumns());
			
			fieldColumn.setEditingSupport(new CsvDataSourceEditingSupport(this, fieldsViewer));
			
	        CsvDataSourceActivationStrategy actSupport = new CsvDataSourceActivationStrategy(this, fieldsViewer);
	        TableViewerEditor.create(fieldsViewer, new TableViewerFocusCellManager(fieldsViewer, new FocusCellOwnerDrawHighlighter(fieldsViewer)), actSupport, ColumnViewerEditor.TABBING_HORIZONTAL
				| ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR | ColumnViewerEditor.TABBING_VERTICAL
				| ColumnViewerEditor.KEYBOARD_ACTIVATION);
		
			removeFieldButton.setEnabled(false);
			fieldsDialogButton.setEnabled(SharedUtils.getContext() != null);
			filePathText.setText(dataSource.getPath());
			loading = false;
		}
	}

	private void addListeners() {
		nameText.addModifyListener(new EditorNameListener(this));
		filePathText.addModifyListener(new EditorDelimiterTextListener(this));
		qualifierText.addModifyListener(new EditorQualifierTextListener(this));
		encodingText.addModifyListener(new EditorEncodingTextListener(this));
		encodingText.addModifyListener(new EditorFileEncodingTextListener(this));
		customSeparatorText.addModifyListener(new EditorPathTextListener(this));

		commaButton.addSelectionListener(selectionListener);
		spaceButton.addSelectionListener(selectionListener);
		tabButton.addSelectionListener(selectionListener);
		colonButton.addSelectionListener(selectionListener);
		semicolonButton.addSelectionListener(selectionListener);
		otherButton.addSelectionListener(selectionListener);
		browseButton.addSelectionListener(selectionListener);
		
		addFieldButton.addSelectionListener(selectionListener);
		removeFieldButton.addSelectionListener(selectionListener);
		fieldsDialogButton.addSelectionListener(selectionListener);
		headerRowButton.addSelectionListener(selectionListener);
		applyHeaderButton.addSelectionListener(selectionListener);
		encodingBrowseButton.addSelectionListener(selectionListener);
		qualifierBrowseButton.addSelectionListener(selectionListener);
		
		fieldsViewer.addSelectionChangedListener(new EditorSelectionChangeListener(this));
	}

	private void applySeparator(char separator) {
		switch (separator) {
		case ' ':
			spaceButton.setSelection(true);
			return;
		case ',':
			commaButton.setSelection(true);
			return;
		case '\t':
			tabButton.setSelection(true);
			return;
		case ';':
			semicolonButton.setSelection(true);
			return;
		case ':':
			colonButton.setSelection(true);
			return;
		}
		otherButton.setSelection(true);
		customSeparatorText.setText(String.valueOf(separator));
	}

	@Override
	public IDataSource getDataSource() {
		return dataSource;
	}

	@Override
	public void setDataSource(IDataSource dataSource) {
		this.dataSource = (ICsvDataSource) dataSource;
	}

	void setSeparatorChar(char separator) {
		setSeparator(String.valueOf(separator));
		if (!loading)
			dataSource.setDelimiter(separator);
	}

	void setSeparator(String separator) {
		this.separator = separator;
		readFile();
		if (!loading) {
			dataSource.setDelimiter(separator.length() > 0 ? separator.toCharArray()[0] : (char) 0);
		}
	}

	final void readFile() {
		rows.clear();
		clearColumns();
		java.io.File file = new java.io.File(filePathText.getText());
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				int lines = 1;
				String line;
				try {
					// only the first four lines are shown in the preview
					while ((line = reader.readLine()) != null && lines < 5) {
						rows.add(splitLine(line));
						lines++;
					}
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (rows.size() > 0) {
					createColumns();
					fillRows();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void fillRows() {
		boolean first = headerRowButton.getSelection();
		for (List<String> row : rows) {
			if (first) {
				first = false;
				continue;
			}
			TableItem item = new TableItem(previewTable, SWT.NONE);
			for (int i = 0; i < maxColumnCount(); i++) {
				item.setText(i, i < row.size() ? row.get(i) : "");
			}
		}
	}

	private void createColumns() {
		List<String> header = null;
		if (headerRowButton.getSelection()) {
			header = rows.get(0);
		}
		for (int i = 0; i < maxColumnCount(); i++) {
			TableColumn column = new TableColumn(previewTable, SWT.NONE);
			column.setResizable(true);
			column.setWidth(100);
			column.setText(header == null ? String.valueOf(i + 1) : (i >= header.size() || header.get(i) == null ? String.valueOf(i + 1) : header.get(i)));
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
		List<String> row = new ArrayList<>();
		// the separators are returned too, so that an empty field keeps its column
		StringTokenizer tokenizer = new StringTokenizer(line, String.valueOf(separator), true);
		row.add("");
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (separator.indexOf(token) >= 0) {
				row.add("");
			} else {
				row.set(row.size() - 1, token);
			}
		}
		return row;
	}

	private int maxColumnCount() {
		int result = 1;
		for (List<String> row : rows) {
			result = Math.max(row.size(), result);
		}
		return result;
	}

	void showPatternDialog(Text field) {
		FormatPatternDialog dialog = new FormatPatternDialog(getShell());
		int result = dialog.open();
		if (result == Window.OK) {
			field.setText(dialog.getPattern());
		}
	}

	final void updateColumns() {
		if (rows.isEmpty()) {
			return;
		}
		dataSource.getColumns().clear();
		for (String field : rows.get(0)) {
			dataSource.addColumn(field);
		}
		fieldsViewer.refresh();
	}

	final void addField() {
		@SuppressWarnings("unchecked")
		List<String> columns = (List<String>) fieldsViewer.getInput();
		
		String fieldName = Messages.getString(STRINGS[1]) + (columns.size() + 1);

		columns.add(fieldName);
		fieldsViewer.refresh();
		fieldsViewer.setSelection(new StructuredSelection(fieldName));
	}

	final void removeField() {
		@SuppressWarnings("unchecked")
		List<String> columns = (List<String>) fieldsViewer.getInput();
		columns.remove(((IStructuredSelection) fieldsViewer.getSelection()).getFirstElement());
		fieldsViewer.refresh();
	}

	final void browseFile() {
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		dialog.setText(Messages.getString(STRINGS[0]));
		String filename = dialog.open();
		if (filename != null)
			filePathText.setText(filename);
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			loadFromDataSource();
		}
		super.setVisible(visible);
	}

	final void openFieldsDialog() {
		new CsvFieldsDialog(this.getShell(), dataSource).open();
	}

	boolean loading = false;

	private EditorSelectionListener selectionListener = new EditorSelectionListener(this, null);
	private List<List<String>> rows = new ArrayList<>();
	private String separator;
	
	Text filePathText;
	Text customSeparatorText;
	Text qualifierText;
	Text encodingText;
	Text nameText;
	
	private Table previewTable;
	private Table fieldsTable;
	TableViewer fieldsViewer;

	private TableViewerColumn fieldColumn;
	
	Button commaButton;
	Button spaceButton;
	Button tabButton;
	Button colonButton;
	Button semicolonButton;
	Button otherButton;
	Button headerRowButton;
	Button addFieldButton;
	Button removeFieldButton;
	Button fieldsDialogButton;
	Button applyHeaderButton;
	Button qualifierBrowseButton;
	Button encodingBrowseButton;
	Button browseButton;

	ICsvDataSource dataSource;

	private static final String[] STRINGS;
	static {
		// the literals are stored XOR-encoded with a five-character key
		String[] encoded = {
				"VJ\u0001Q\u0010|U\u0012;\u001ftU\u0018\u0018\"|M\u001b\u001a", "VJ\u0001Q\u0018pN4\u0010\u001a`T\u0019", "VJ\u0001Q\u0018`T\u0015\u001a\u0004EX\u0003\u000b\u0013gW", "VJ\u0001Q\u0015zU\u0018\u0011", "VJ\u0001Q\u0017q]", "VJ\u0001Q\u0004pT\u0018\u0009\u0013", "VJ\u0001Q\u0019eM\u001e\u0010\u0018f", "VJ\u0001Q\u0015zT\u001a\u001e", "VJ\u0001Q\u0002t[", "VJ\u0001Q\u001epX\u0013\u001a\u0004GV\u0000", "VJ\u0001Q\u0018tT\u0012", "VJ\u0001Q\u0012tM\u0012/\u0017aM\u0012\r\u0018",
				";\u0017Y", "VJ\u0001Q\u0010|U\u0012", "VJ\u0001Q\u0015zU\u0002\u0012\u0018f", "VJ\u0001Q\u0005pI\u0016\r\u0017aV\u0005", "VJ\u0001Q\u0010|\\\u001b\u001b\u0005QP\u0016\u0013\u0019r", "VJ\u0001Q\u0019aQ\u0012\r", "VJ\u0001Q\u0017eI\u001b\u0006>pX\u0013\u001a\u0004", "VJ\u0001Q\u0005pT\u001e\u001c\u0019yV\u0019", "VJ\u0001Q\u0015zU\u0002\u0012\u0018", "VJ\u0001Q\u0005eX\u0014\u001a", "VJ\u0001Q\u0006g\\\u0001\u0016\u0013b", "VJ\u0001Q\u0014gV\u0000\u000c\u0013"
		};
		String[] strings = new String[24];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				switch (j % 5) {
				case 0:
					chars[j] ^= 21;
					break;
				case 1:
					chars[j] ^= 57;
					break;
				case 2:
					chars[j] ^= 119;
					break;
				case 3:
					chars[j] ^= 127;
					break;
				default:
					chars[j] ^= 118;
					break;
				}
			}
			strings[i] = new String(chars).intern();
		}
		STRINGS = strings;
	}
}
