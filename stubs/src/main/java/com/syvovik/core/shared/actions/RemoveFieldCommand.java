/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.core.shared.actions;

import com.syvovik.model.data.IReportField;
import com.syvovik.model.structure.ReportTemplate;

import org.eclipse.gef.commands.Command;

/** Removes a field from a data set's fields; undo puts it back in its place. */
public class RemoveFieldCommand extends Command {

	private final ReportTemplate.Fields fields;
	private final IReportField field;
	private int index;

	public RemoveFieldCommand(ReportTemplate.Fields fields, IReportField field) {
		this.fields = fields;
		this.field = field;
	}

	@Override
	public void execute() {
		index = fields.getFieldList().indexOf(field);
		fields.getFieldList().remove(index);
	}

	@Override
	public void undo() {
		fields.getFieldList().add(index, field);
	}

}
