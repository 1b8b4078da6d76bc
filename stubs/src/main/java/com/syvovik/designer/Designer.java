/*
 * Stand-in for the report designer (the host), which cannot be had here: the start.
 * It loads the CSV data source plug-in as the host does (Bundle-Activator from its
 * MANIFEST.MF, data source helper from its plugin.xml) and opens one window in which
 * every job of the plug-in can be done. Every button is one call into the plug-in.
 */
package com.syvovik.designer;

import com.syvovik.core.shared.datasource.AbstractDataSourceEditor;
import com.syvovik.core.shared.datasource.IDataSourceHelper;
import com.syvovik.core.shared.datasource.IDataSourceWizardPage;
import com.syvovik.core.shared.utils.SharedUtils;
import com.syvovik.model.data.IDataSet;
import com.syvovik.model.data.IDataSource;
import com.syvovik.model.data.IReportField;
import com.syvovik.model.structure.ReportTemplate;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.XMLMemento;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.w3c.dom.Element;

public class Designer {

	private final List<IDataSource> dataSources = new ArrayList<IDataSource>();
	private final ReportTemplate template = new ReportTemplate("main"); //$NON-NLS-1$
	private final CommandStack commandStack = new CommandStack();
	private IDataSourceHelper helper;
	private Shell shell;
	private TableViewer masterViewer;
	private AbstractDataSourceEditor editor;
	private org.eclipse.swt.widgets.List fieldsList;

	/** Where the plug-in's plugin.xml lies; its META-INF/MANIFEST.MF lies beside it. */
	private static final URL PLUGIN_XML = Designer.class.getResource("/plugin.xml"); //$NON-NLS-1$

	public static void main(String[] args) throws Exception {
		Display display = new Display();
		Framework framework = startFramework();
		BundleContext context = framework.getBundleContext();
		BundleActivator activator = startPlugin(context);
		try {
			new Designer().open(display);
		} finally {
			activator.stop(context);
			framework.stop();
			display.dispose();
		}
	}

	/** Starts an embedded OSGi framework, for the BundleContext the plug-in is started with. */
	public static Framework startFramework() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("designer-osgi").toString()); //$NON-NLS-1$
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		return framework;
	}

	/** Starts the Bundle-Activator that the plug-in's MANIFEST.MF names. */
	public static BundleActivator startPlugin(BundleContext context) throws Exception {
		BundleActivator activator;
		try (InputStream in = new URL(PLUGIN_XML, "META-INF/MANIFEST.MF").openStream()) { //$NON-NLS-1$
			String name = new Manifest(in).getMainAttributes().getValue(Constants.BUNDLE_ACTIVATOR);
			activator = (BundleActivator) Class.forName(name).getDeclaredConstructor().newInstance();
		}
		activator.start(context);
		return activator;
	}

	/** Creates the data source helper that plugin.xml names, with its label. */
	public static IDataSourceHelper createHelper() throws Exception {
		Element element;
		try (InputStream in = PLUGIN_XML.openStream()) {
			element = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("datasource").item(0); //$NON-NLS-1$
		}
		IDataSourceHelper helper = (IDataSourceHelper) Class.forName(element.getAttribute("class")) //$NON-NLS-1$
				.getDeclaredConstructor().newInstance();
		helper.setLabel(element.getAttribute("label")); //$NON-NLS-1$
		return helper;
	}

	private void open(Display display) throws Exception {
		helper = createHelper();
		template.addDataSet("orders"); //$NON-NLS-1$
		SharedUtils.setContext(this, template, commandStack);

		shell = new Shell(display);
		shell.setText("Report designer (stand-in) - " + helper.getLabel()); //$NON-NLS-1$
		shell.setLayout(new GridLayout(2, false));
		Composite left = new Composite(shell, SWT.NONE);
		left.setLayout(new GridLayout());
		left.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		new Label(left, SWT.NONE).setText("Data sources"); //$NON-NLS-1$
		masterViewer = new TableViewer(left, SWT.BORDER | SWT.SINGLE);
		masterViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		masterViewer.setContentProvider(ArrayContentProvider.getInstance());
		masterViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((IDataSource) element).getName();
			}

			public Image getImage(Object element) {
				return helper.getIcon();
			}
		});
		masterViewer.setInput(dataSources);
		Composite buttons = new Composite(left, SWT.NONE);
		buttons.setLayout(new RowLayout());
		button(buttons, "New...", this::newDataSource); //$NON-NLS-1$
		button(buttons, "Copy", () -> add(helper.copyDataSource(selected()))); //$NON-NLS-1$
		button(buttons, "Save...", this::save); //$NON-NLS-1$
		button(buttons, "Open...", this::load); //$NON-NLS-1$
		button(buttons, "Preview...", this::preview); //$NON-NLS-1$
		new Label(left, SWT.NONE).setText("Fields of the report's data sets"); //$NON-NLS-1$
		fieldsList = new org.eclipse.swt.widgets.List(left, SWT.BORDER | SWT.V_SCROLL);
		GridData fieldsData = new GridData(SWT.FILL, SWT.FILL, true, true);
		fieldsData.heightHint = 120;
		fieldsList.setLayoutData(fieldsData);
		button(left, "Undo", commandStack::undo); //$NON-NLS-1$
		commandStack.addCommandStackListener(event -> showFields());

		editor = helper.createDataSourceEditor(shell, masterViewer);
		editor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		editor.setVisible(false);
		masterViewer.addSelectionChangedListener(event -> {
			if (selected() != null) {
				editor.setDataSource(selected());
				editor.setVisible(true);
			}
		});

		shell.setSize(1100, 700);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	private interface Action {
		void run() throws Exception;
	}

	private void button(Composite parent, String text, Action action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.addListener(SWT.Selection, event -> {
			try {
				action.run();
			} catch (Exception e) {
				MessageDialog.openError(shell, text, String.valueOf(e.getMessage()));
			}
		});
	}

	private IDataSource selected() {
		return (IDataSource) ((IStructuredSelection) masterViewer.getSelection()).getFirstElement();
	}

	private void add(IDataSource dataSource) {
		dataSources.add(dataSource);
		masterViewer.refresh();
	}

	private void newDataSource() {
		helper.setDataSourceName("CSV " + (dataSources.size() + 1)); //$NON-NLS-1$
		IDataSourceWizardPage page = helper.createWizardPage();
		Wizard wizard = new Wizard() {
			public boolean performFinish() {
				if (!page.validatePage()) {
					return false;
				}
				add(page.collectDataSource());
				return true;
			}
		};
		wizard.setWindowTitle(helper.getLabel());
		wizard.addPage(page);
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.setPageSize(700, 420);
		dialog.open();
	}

	private String chooseFile(int style, String extension) {
		FileDialog dialog = new FileDialog(shell, style);
		dialog.setFilterExtensions(new String[] { extension });
		return dialog.open();
	}

	private void save() throws Exception {
		String path = chooseFile(SWT.SAVE, "*.xml"); //$NON-NLS-1$
		if (path != null) {
			try (Writer writer = new FileWriter(path)) {
				((XMLMemento) helper.saveDataSource(selected())).save(writer);
			}
		}
	}

	private void load() throws Exception {
		String path = chooseFile(SWT.OPEN, "*.xml"); //$NON-NLS-1$
		if (path != null) {
			try (Reader reader = new FileReader(path)) {
				add(helper.loadDataSource(XMLMemento.createReadRoot(reader)));
			}
		}
	}

	private void preview() throws Exception {
		String path = chooseFile(SWT.OPEN, "*.jrxml"); //$NON-NLS-1$
		if (path != null) {
			JasperPrint print = helper.fillReport(JasperCompileManager.compileReport(path), selected(),
					new HashMap<String, Object>());
			String pdf = path.replaceFirst("\\.jrxml$", "") + ".pdf"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			JasperExportManager.exportReportToPdfFile(print, pdf);
			MessageDialog.openInformation(shell, "Preview", print.getPages().size() + " page(s) written to " + pdf); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void showFields() {
		fieldsList.removeAll();
		List<IDataSet> dataSets = new ArrayList<IDataSet>(template.getDataSets());
		dataSets.add(0, template.getMainDataSet());
		for (IDataSet dataSet : dataSets) {
			for (IReportField field : ((ReportTemplate.Fields) dataSet.getFields()).getFieldList()) {
				fieldsList.add(dataSet.getName() + ": " + field.getName() + " (" + field.getTypeClassName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
	}

}
