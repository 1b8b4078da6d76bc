/*
 * Starts the host framework once per JVM, starts the plug-in on demand, and gives tests ways to
 * drive SWT widgets without a real user. Widgets are driven by sending them the events a user
 * would cause. Modal dialogs are handled by polling timers that run inside the dialog's own event
 * loop. Tests must call display() or context() before making any widget, which helper() already
 * does for them.
 */
package com.syvovik.data.csv;

import com.syvovik.core.shared.datasource.IDataSourceHelper;
import com.syvovik.designer.Designer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.osgi.framework.BundleContext;

/**
 * Loads the plug-in as the host does (the start's own steps) and drives widgets by sending their events.
 */
final class PluginFixture {

	/**
	 * Cached for the whole JVM; the framework is started only once.
	 */
	private static BundleContext context;

	private PluginFixture() {
	}

	static Display display() {
		return Display.getDefault();
	}

	static BundleContext context() throws Exception {
		// Makes sure the default Display exists on the test thread before the framework starts.
		display();
		if (context == null) {
			context = Designer.startFramework().getBundleContext();
		}
		return context;
	}

	/** Starts the plug-in unless it runs, and returns the helper that plugin.xml names. */
	static IDataSourceHelper helper() throws Exception {
		if (CsvDatasourcePlugin.getInstance() == null) {
			Designer.startPlugin(context());
		}
		// Returns a new helper on every call, even when the plug-in is already running.
		return Designer.createHelper();
	}

	static File csv(String... lines) throws IOException {
		// The file stays on disk until the JVM exits.
		File file = File.createTempFile("data", ".csv");
		file.deleteOnExit();
		// Each argument becomes one line, ended by the line separator.
		Files.write(file.toPath(), List.of(lines));
		return file;
	}

	static void click(Button button) {
		if ((button.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0) {
			// A check button toggles, while a radio always ends selected; sibling radios keep
			// their state. For example, a selected check becomes unselected, and a selected radio
			// stays selected.
			button.setSelection(!button.getSelection() || (button.getStyle() & SWT.RADIO) != 0);
		}
		// Listeners get an empty Event, with no item or coordinates.
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** Clicks the cell of the table (which must be shown), which selects its row, and presses the key there. */
	static void press(Table table, int row, int column, int keyCode) {
		// Drains pending events so the table is laid out and getBounds gives real values.
		while (table.getDisplay().readAndDispatch()) {
			// lays the table out, as between two steps of a user
		}
		Rectangle bounds = table.getItem(row).getBounds(column);
		Event click = new Event();
		click.button = 1;
		// One pixel inside the cell, so that the click lands in that column and not on its border.
		click.x = bounds.x + 1;
		click.y = bounds.y + 1;
		table.notifyListeners(SWT.MouseDown, click);
		// setSelection fires no event, so Selection is sent by hand afterwards.
		table.setSelection(row);
		Event select = new Event();
		select.item = table.getItem(row);
		table.notifyListeners(SWT.Selection, select);
		Event key = new Event();
		key.keyCode = keyCode;
		table.notifyListeners(SWT.KeyDown, key);
	}

	/** All descendants of the given type, in the order they were made. */
	static <T> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}

	static Button button(Composite parent, String text) {
		for (Button button : find(parent, Button.class)) {
			if (button.getText().equals(text)) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Once a window of the given type is open (in a modal loop), runs the action on its shell.
	 * 
	 * @return what stops the waiting
	 */
	static Runnable whenOpen(Class<?> windowType, Consumer<Shell> action) {
		// An array, so the returned lambda can change a value the timer reads.
		boolean[] stopped = { false };
		// Polls every 50 ms; since opening a modal dialog blocks, these timers fire inside the
		// dialog's event loop.
		display().timerExec(50, new Runnable() {
			public void run() {
				if (stopped[0]) {
					return;
				}
				for (Shell shell : display().getShells()) {
					// A JFace Window keeps itself in its shell's data; the visible check waits
					// until the window is actually shown.
					if (windowType.isInstance(shell.getData()) && shell.isVisible()) {
						action.accept(shell);
						// Runs the action once and stops polling.
						return;
					}
				}
				display().timerExec(50, this);
			}
		});
		// Stopping only prevents later polls; an action already run is not undone.
		return () -> stopped[0] = true;
	}

}
