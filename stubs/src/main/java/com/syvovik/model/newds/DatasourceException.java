/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.model.newds;

public class DatasourceException extends Exception {

	private static final long serialVersionUID = 1L;

	public DatasourceException(String message, Throwable cause) {
		super(message, cause);
	}

}
