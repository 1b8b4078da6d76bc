/*
 * Names the image files of the CSV data source; each constant's name() is the key the activator's
 * image registry holds that image under.
 */
package com.syvovik.data.csv;

/**
 * The images of the CSV data source, kept in the plug-in's icons folder.
 * 
 * @see CsvImageRegistrar
 */
public enum CsvImageKey {

	/**
	 * Shown on the data source itself; the life-cycle test checks that every constant of this enum
	 * is registered.
	 */
	CSV_DATASOURCE("csv_datasource.png"), //$NON-NLS-1$
	CSV_COLUMN("csv_column.png"); //$NON-NLS-1$

	private final String file;

	private CsvImageKey(String file) {
		this.file = file;
	}

	/**
	 * Returns the name of the image file.
	 * 
	 * @return the image file name
	 */
	public String file() {
		return file;
	}

}
