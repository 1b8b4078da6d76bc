/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.core.shared.actions;

import com.syvovik.model.data.IReportField;
import com.syvovik.model.structure.ReportTemplate;

import org.eclipse.gef.commands.Command;

/** Adds a field to a data set's fields; undo takes it out again. */
public class AddFieldCommand extends Command {

	private final ReportTemplate.Fields fields;
	private final IReportField field;

	public AddFieldCommand(ReportTemplate.Fields fields, IReportField field) {
		this.fields = fields;
		this.field = field;
	}

	@Override
	public void execute() {
		fields.getFieldList().add(field);
	}

	@Override
	public void undo() {
		fields.getFieldList().remove(field);
	}

}
