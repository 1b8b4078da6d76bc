/*
 * Names the wizard banner image file; the activator registers DEFAULT_WIZBAN in its image registry
 * under the constant's name().
 */
package com.syvovik.data.csv;

/**
 * The wizard banner images, kept in the plug-in's wizard banner folder.
 * 
 * @see CsvImageRegistrar
 */
public enum WizardImageKey {

	DEFAULT_WIZBAN("default_wizban.png"); //$NON-NLS-1$

	private final String file;

	private WizardImageKey(String file) {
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
