package com.syvovik.data.csv;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class encapsulates the externalized strings.
 */
public class Messages {

	private static final ResourceBundle bundle = ResourceBundle.getBundle(decode("\u000c7-qd\u0016./)~\u0004v$>c\u000ev#,aA5%,d\u000e?%,"));
	
	private Messages() {
	}

	public static String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	// Restores a string that is stored XOR-masked in the class file.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 23;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
