package com.syvovik.data.csv;

import com.syvovik.model.data.IDataSet;
import com.syvovik.model.data.IDataSetData;
import com.syvovik.model.data.impl.AbstractDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * CSV data source.
 * 
 * @see ICsvDataSource interface for the list of all properties.
 */
public class CsvDataSource extends AbstractDataSource implements ICsvDataSource {

	private String path = ""; //$NON-NLS-1$

	private char delimiter = CsvSeparators.COMMA;

	private boolean hasHeader = false;

	private List<String> columns = new ArrayList<String>();
	private String qualifier = ""; //$NON-NLS-1$
	private String encoding = ""; //$NON-NLS-1$

	/**
	 * Create the CSV data source.
	 * 
	 * @param name
	 *            the name of the data source
	 */
	public CsvDataSource(String name) {
		super(name);
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovik.data.csv.ICsvDataSource#addColumn(java.lang.String)
	 */
	@Override
    public void addColumn(String column) {
	    columns.add(column);
	    notifyChanged();
    }

	/*
	 * (non-Javadoc)
	 * @see com.syvovik.data.csv.ICsvDataSource#getColumns()
	 */
	@Override
    public List<String> getColumns() {
	    return columns;
    }

	/*
	 * (non-Javadoc)
	 * @see com.syvovik.data.csv.ICsvDataSource#getQualifier()
	 */
	@Override
    public String getQualifier() {
	    return qualifier;
    }

	/*
	 * (non-Javadoc)
	 * @see com.syvovik.data.csv.ICsvDataSource#getDelimiter()
	 */
	@Override
    public char getDelimiter() {
	    return delimiter;
    }

	/*
	 * (non-Javadoc)
	 * @see com.syvovik.data.csv.ICsvDataSource#getPath()
	 */
	@Override
    public String getPath() {
	    return path;
    }

	/*
	 * (non-Javadoc)
	 * @see com.syvovik.data.csv.ICsvDataSource#getEncoding()
	 */
	@Override
    public String getEncoding() {
	    return encoding;
    }

	/*
	 * (non-Javadoc)
	 * @see com.syvovik.data.csv.ICsvDataSource#hasHeader()
	 */
	@Override
    public boolean hasHeader() {
	    return hasHeader;
    }

	public IDataSetData readData(IDataSet ds) {
		return null;
	}

	@SuppressWarnings("rawtypes")
    public IDataSetData readData(IDataSet ds, Map parameters) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovik.data.csv.ICsvDataSource#removeColumn(java.lang.String)
	 */
	@Override
    public void removeColumn(String column) {
	    columns.remove(column);
	    notifyChanged();
    }

	/*
	 * (non-Javadoc)
	 * @see com.syvovik.data.csv.ICsvDataSource#setColumns(java.util.List)
	 */
	@Override
    public void setColumns(List<String> newColumns) {
	    columns = newColumns;
	    notifyChanged();
    }

	/*
	 * (non-Javadoc)
	 * @see com.syvovik.data.csv.ICsvDataSource#setQualifier(java.lang.String)
	 */
	@Override
    public void setQualifier(String newQualifier) {
		qualifier = newQualifier;
		notifyChanged();
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovik.data.csv.ICsvDataSource#setDelimiter(char)
	 */
	@Override
    public void setDelimiter(char newDelimiter) {
		delimiter = newDelimiter;
		notifyChanged();
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovik.data.csv.ICsvDataSource#setPath(java.lang.String)
	 */
	@Override
    public void setPath(String newPath) {
		path = newPath;
		notifyChanged();
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovik.data.csv.ICsvDataSource#setHasHeader(boolean)
	 */
	@Override
    public void setHasHeader(boolean newHasHeader) {
		hasHeader = newHasHeader;
		notifyChanged();
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovik.data.csv.ICsvDataSource#setEncoding(java.lang.String)
	 */
	@Override
    public void setEncoding(String newEncoding) {
		encoding = newEncoding;
		notifyChanged();
	}

}
