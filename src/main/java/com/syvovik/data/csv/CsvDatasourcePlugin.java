package com.syvovik.data.csv;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class CsvDatasourcePlugin extends AbstractUIPlugin {


	public static final String pluginString = decode("h`HQ[ryJ\u0009A`!A\u001e\\j!F\u000c^"); //$NON-NLS-1$


	private static CsvDatasourcePlugin instance = null;


	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
		CsvImageRegistrar csvImageRegistrar = new CsvImageRegistrar();
		csvImageRegistrar.registerImages();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}


	/**
	 * Returns the shared instance
	 * @return the shared instance
	 */
	public static CsvDatasourcePlugin getInstance() {
		return instance;
	}

	// Restores a string that is stored XOR-masked in the class file.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 127;
				break;
			default:
				key = 40;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
