package com.syvovik.data.csv;

/**
 * Separator characters offered for CSV files.
 */
public interface CsvSeparators {

	
	public static final char COMMA = ',';
	public static final char SPACE = ' ';
	public static final char TAB = '\t';
	public static final char COLON = ':';
	public static final char SEMICOLON = ';';

}
