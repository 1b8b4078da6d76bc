package com.syvovik.data.csv;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This class takes care of loading all images attached to this plug-in.
 */
public final class CsvImageRegistrar {

	private final ImageRegistry imageRegistry = CsvDatasourcePlugin.getInstance().getImageRegistry();

	private static final String[] resourceNames = { decode("\u0000PY7\u0009F"), decode("\u001eZL;\u001b\u0007\u001c"), decode("\n\\[w\u0009\u0010EY/\u0013\u0002\u001dR8\u000e\u0008\u001dU*\u000c") };

	/**
	 * Register all the images defined within the <code>CsvImageKey</code> and
	 * <code>WizardImageKey</code> enumerations.
	 * @see CsvImageKey
	 * @see WizardImageKey
	 */
	public void registerImages() {
		for (final CsvImageKey imageKey : CsvImageKey.values()) {
			putImage(imageKey.name(), resourceNames[0], imageKey.file());
		}
		for (final WizardImageKey imageKey : WizardImageKey.values()) {
			putImage(imageKey.name(), resourceNames[1], imageKey.file());
		}
	}

	/*
	 * Utility function to put the image descriptor found at imagePath + fileName
	 * in the plug-in given by resourceNames[2] into the registry under the key.
	 */
	private void putImage(String key, String imagePath, String fileName) {
		this.imageRegistry.put(key, AbstractUIPlugin.imageDescriptorFromPlugin(resourceNames[2], imagePath + fileName));
	}

	// Restores a string that is stored XOR-masked in the class file.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 105;
				break;
			case 1:
				key = 51;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 122;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
