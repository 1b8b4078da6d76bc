package com.syvovik.data.csv;

import com.syvovik.model.data.IDataSource;

import java.util.List;

/**
 * CSV data source.
 * 
 */
public interface ICsvDataSource extends IDataSource {

	/**
	 * Get the path to the file which contains the CSV data.
	 * 
	 * @see #setPath(String)
	 * @return file system path
	 */
	public abstract String getPath();

	/**
	 * Set the new path to the file which contains the CSV data.
	 * 
	 * @see #getPath()
	 * @param newPath
	 *            file system path
	 */
	public abstract void setPath(String newPath);

	/**
	 * Get the delimiter used in CSV file.
	 * 
	 * @see CsvSeparators
	 * @see #setDelimiter(char)
	 * @return the delimiter
	 */
	public abstract char getDelimiter();

	/**
	 * Set the delimiter used in CSV file.
	 * 
	 * @see CsvSeparators
	 * @see #getDelimiter()
	 * @param delimiter
	 *            the new delimiter
	 */
	public abstract void setDelimiter(char delimiter);

	/**
	 * Returns <code>true</code> if the file has header row.
	 * 
	 * @see #setHasHeader(boolean)
	 * @return <code>true</code> if the file has header row
	 */
	public abstract boolean hasHeader();

	/**
	 * Set the header row flag, i.e. whether or not the file has header
	 * 
	 * @see #hasHeader()
	 * @param hasHeader
	 *            <code>true</code> if the file has header row
	 */
	public abstract void setHasHeader(boolean hasHeader);

	/**
	 * Get the column titles
	 * 
	 * @see #setColumns(List)
	 * @return column titles
	 */
	public abstract List<String> getColumns();

	/**
	 * Set the column titles
	 * 
	 * @see #getColumns()
	 * @param newColumns
	 *            the new columns
	 */
	public abstract void setColumns(List<String> newColumns);

	/**
	 * Add column title to the list of columns.
	 * 
	 * @param columnTitle
	 */
	public abstract void addColumn(String columnTitle);

	/**
	 * Remove column title from the list of columns.
	 * 
	 * @param columnTitle
	 */
	public abstract void removeColumn(String columnTitle);

	/**
	 * Get the qualifier.
	 * 
	 * @see #setQualifier(String)
	 * @return the qualifier
	 */
	public abstract String getQualifier();

	/**
	 * Set the qualifier.
	 * 
	 * @see #getQualifier()
	 * @param newQualifier
	 *            the new qualifier
	 */
	public abstract void setQualifier(String newQualifier);

	/**
	 * Get the encoding of the file.
	 * 
	 * @see #setEncoding(String)
	 * @return file encoding
	 */
	public abstract String getEncoding();

	/**
	 * Set the encoding of the file
	 * 
	 * @see #getEncoding()
	 * @param newEncoding
	 *            the new encoding
	 */
	public abstract void setEncoding(String newEncoding);

}
