/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.core.shared.utils;

import com.syvovik.model.structure.ReportTemplate;

import org.eclipse.gef.commands.CommandStack;

/** What the host shares with its plug-ins: the open report's context, template and command stack. */
public final class SharedUtils {

	private static Object context;
	private static ReportTemplate reportTemplate;
	private static CommandStack commandStack;

	private SharedUtils() {
	}

	public static Object getContext() {
		return context;
	}

	public static ReportTemplate getReportTemplate() {
		return reportTemplate;
	}

	public static CommandStack getCommandStack() {
		return commandStack;
	}

	public static void setContext(Object context, ReportTemplate reportTemplate, CommandStack commandStack) {
		SharedUtils.context = context;
		SharedUtils.reportTemplate = reportTemplate;
		SharedUtils.commandStack = commandStack;
	}

}
