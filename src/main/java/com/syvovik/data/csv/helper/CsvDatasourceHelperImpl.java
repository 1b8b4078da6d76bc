package com.syvovik.data.csv.helper;

import com.syvovik.core.shared.datasource.AbstractDataSetEditor;
import com.syvovik.core.shared.datasource.AbstractDataSourceEditor;
import com.syvovik.core.shared.datasource.IDataSourceHelper;
import com.syvovik.core.shared.datasource.IDataSourceWizardPage;
import com.syvovik.core.shared.datasource.IQueryWizard;
import com.syvovik.data.csv.CsvDataSource;
import com.syvovik.data.csv.CsvDataSourceEditor;
import com.syvovik.data.csv.CsvDataSourceWizardPage;
import com.syvovik.data.csv.CsvDatasourcePlugin;
import com.syvovik.data.csv.CsvImageKey;
import com.syvovik.data.csv.ICsvDataSource;
import com.syvovik.data.csv.Messages;
import com.syvovik.model.data.IDataSet;
import com.syvovik.model.data.IDataSource;
import com.syvovik.model.data.IQuery;
import com.syvovik.model.data.IReportField;
import com.syvovik.model.newds.DatasourceException;
import com.syvovik.model.structure.IReportParameter;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRCsvDataSource;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * A CSV Datasource Helper
 * 
 */

public class CsvDatasourceHelperImpl implements IDataSourceHelper
{
    public static final String typeId;
    private String label;
    private String dataSourceName;
    private static final String[] memoKeys;

    @Override
    public String getTypeId()
    {
        return CsvDatasourceHelperImpl.typeId;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public void setLabel(final String label)
    {
        this.label = label;
    }

    @Override
    public String getDataSourceName()
    {
        return dataSourceName;
    }

    @Override
    public void setDataSourceName(final String name)
    {
        this.dataSourceName = name;
    }

    @Override
    public IDataSourceWizardPage createWizardPage()
    {
        return new CsvDataSourceWizardPage(typeId, (ICsvDataSource) newDataSource());
    }

    @Override
    public Image getIcon()
    {
        return CsvDatasourcePlugin.getInstance().getImageRegistry().get(CsvImageKey.CSV_DATASOURCE.name());
    }

    @Override
    public IDataSource newDataSource()
    {
        return new CsvDataSource(dataSourceName);
    }

    @Override
    public boolean supportsQueries()
    {
        return false;
    }

    @Override
    public IQueryWizard createQueryWizard(final IDataSource dataSource, final IDataSet query)
    {
        return null;
    }

    @Override
    public AbstractDataSetEditor createQueryEditor(final Composite parent, final IQuery query)
    {
        return null;
    }

    @Override
    public Composite createOptionsComposite(
        final Composite parent,
        final IDataSource dataSource,
        final String basePath,
        final List<IReportParameter> params,
        final Map<String, Object> properties)
    {
        return null;
    }

    @Override
    public List<IReportField> readFields(
        final IDataSource dataSource,
        final String text,
        final List<IReportParameter> parameters,
        final Map<String, Object> options)
        throws DatasourceException
    {
        return null;
    }

    @Override
    public IDataSource loadDataSource(final IMemento memento)
    {
        final ICsvDataSource ds = (ICsvDataSource) newDataSource();
        ds.setName(memento.getString(CsvDatasourceHelperImpl.memoKeys[8]));
        ds.setComment(memento.getString(CsvDatasourceHelperImpl.memoKeys[4]));
        ds.setPath(memento.getString(CsvDatasourceHelperImpl.memoKeys[7]));
        final String delimiter = memento.getString(CsvDatasourceHelperImpl.memoKeys[6]);
        if (delimiter.length() > 0) {
            ds.setDelimiter(delimiter.toCharArray()[0]);
        }
        ds.setHasHeader(memento.getBoolean(CsvDatasourceHelperImpl.memoKeys[1]).booleanValue());
        ds.setQualifier(memento.getString(CsvDatasourceHelperImpl.memoKeys[2]));
        ds.setEncoding(memento.getString(CsvDatasourceHelperImpl.memoKeys[3]));
        final IMemento[] children = memento.getChildren(CsvDatasourceHelperImpl.memoKeys[0]);
        int index = 0;
        while (true) {
            if (index >= children.length) {
                return ds;
            }
            ds.addColumn(children[index].getString(CsvDatasourceHelperImpl.memoKeys[8]));
            index++;
        }
    }

    @Override
    public IMemento saveDataSource(final IDataSource dataSource)
    {
        final ICsvDataSource importDs = (ICsvDataSource) dataSource;
        final XMLMemento saveMemento = XMLMemento.createWriteRoot(CsvDatasourceHelperImpl.memoKeys[5]);
        saveMemento.putString(CsvDatasourceHelperImpl.memoKeys[8], importDs.getName());
        saveMemento.putString(CsvDatasourceHelperImpl.memoKeys[4], importDs.getComment());
        saveMemento.putString(CsvDatasourceHelperImpl.memoKeys[7], importDs.getPath());
        saveMemento.putString(CsvDatasourceHelperImpl.memoKeys[6], String.valueOf(importDs.getDelimiter()));
        saveMemento.putBoolean(CsvDatasourceHelperImpl.memoKeys[1], importDs.hasHeader());
        saveMemento.putString(CsvDatasourceHelperImpl.memoKeys[2], importDs.getQualifier());
        saveMemento.putString(CsvDatasourceHelperImpl.memoKeys[3], importDs.getEncoding());
        final Iterator iterator = importDs.getColumns().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return saveMemento;
            }
            final String column = (String) iterator.next();
            final IMemento columnMemento = saveMemento.createChild(CsvDatasourceHelperImpl.memoKeys[0]);
            columnMemento.putString(CsvDatasourceHelperImpl.memoKeys[8], column);
        }
    }

    @Override
    public IDataSource copyDataSource(final IDataSource dataSource)
    {
        return loadDataSource(saveDataSource(dataSource));
    }

    @Override
    public AbstractDataSourceEditor createDataSourceEditor(final Composite parent, final TableViewer viewer)
    {
        return new CsvDataSourceEditor(parent, viewer);
    }

    @Override
    public JasperPrint fillReport(
        final JasperReport jasperReport,
        final IDataSource dataSource,
        final Map params)
        throws DatasourceException, JRException
    {
        final ICsvDataSource csvSource = (ICsvDataSource) dataSource;
        JRCsvDataSource jrDS = null;
        try {
            jrDS = new JRCsvDataSource(new File(csvSource.getPath()));
            jrDS.setFieldDelimiter(csvSource.getDelimiter());
            jrDS.setUseFirstRowAsHeader(csvSource.hasHeader());
            if (csvSource.getQualifier().length() > 0) {
                jrDS.setDateFormat(new SimpleDateFormat(csvSource.getQualifier()));
            }
            if (csvSource.getEncoding().length() > 0) {
                jrDS.setNumberFormat(new DecimalFormat(csvSource.getEncoding()));
            }
            if (csvSource.getColumns().size() > 0) {
                jrDS.setColumnNames(
                    csvSource.getColumns().toArray(
                        new String[csvSource.getColumns().size()]));
            }
            return JasperFillManager.fillReport(jasperReport, params, jrDS);
        }
        catch (FileNotFoundException e) {
            throw new DatasourceException(Messages.getString(CsvDatasourceHelperImpl.memoKeys[9]), e);
        }
        finally {
            if (jrDS != null) {
                jrDS.close();
            }
        }

    }

    static {
        final String[] array = new String[10];
        String[] target = array;
        int index = 0;
        String encoded = "\u0013|D";
        int step = 9;
        String decodedTypeId = null;
        String[] decodedKeys = null;
    decode:
        while (true) {
            final int currentStep = step;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int position = 0;
            boolean decodeNext = length <= 1;
            while (true) {
                if (decodeNext) {
                    int mask;
                    switch (position % 5) {
                        case 0: {
                            mask = 112;
                            break;
                        }
                        case 1: {
                            mask = 15;
                            break;
                        }
                        case 2: {
                            mask = 50;
                            break;
                        }
                        case 3: {
                            mask = 55;
                            break;
                        }
                        default: {
                            mask = 110;
                            break;
                        }
                    }
                    chars[position] = (char) (chars[position] ^ mask);
                    position++;
                    decodeNext = false;
                    continue;
                }
                if (length <= position) {
                    final String value = new String(chars).intern();
                    switch (currentStep) {
                        case 0: {
                            target[index] = value;
                            target = array;
                            index = 2;
                            encoded = "\u0001zS[\u0007\u0016fWE";
                            step = 1;
                            continue decode;
                        }
                        case 1: {
                            target[index] = value;
                            target = array;
                            index = 3;
                            encoded = "\u0015aQX\n\u0019aU";
                            step = 2;
                            continue decode;
                        }
                        case 2: {
                            target[index] = value;
                            target = array;
                            index = 4;
                            encoded = "\u0013`_Z\u000b\u001e{";
                            step = 3;
                            continue decode;
                        }
                        case 3: {
                            target[index] = value;
                            target = array;
                            index = 5;
                            encoded = "\u0013|Ds\u000f\u0004naX\u001b\u0002lW";
                            step = 4;
                            continue decode;
                        }
                        case 4: {
                            target[index] = value;
                            target = array;
                            index = 6;
                            encoded = "\u0014j^^\u0003\u0019{WE";
                            step = 5;
                            continue decode;
                        }
                        case 5: {
                            target[index] = value;
                            target = array;
                            index = 7;
                            encoded = "\u0000nF_";
                            step = 6;
                            continue decode;
                        }
                        case 6: {
                            target[index] = value;
                            target = array;
                            index = 8;
                            encoded = "\u001en_R";
                            step = 7;
                            continue decode;
                        }
                        case 7: {
                            target[index] = value;
                            target = array;
                            index = 9;
                            encoded = "3|D\u0019\u0008\u0019cWy\u0001\u0004I]B\u0000\u0014";
                            step = 8;
                            continue decode;
                        }
                        case 8: {
                            target[index] = value;
                            decodedKeys = array;
                            break decode;
                        }
                        case 9: {
                            decodedTypeId = value;
                            encoded = "\u0013`^B\u0003\u001e";
                            step = -1;
                            continue decode;
                        }
                        default: {
                            target[index] = value;
                            target = array;
                            index = 1;
                            encoded = "\u0018nA\u007f\u000b\u0011kWE";
                            step = 0;
                            continue decode;
                        }
                    }
                }
                decodeNext = true;
            }
        }
        typeId = decodedTypeId;
        memoKeys = decodedKeys;
    }
}
