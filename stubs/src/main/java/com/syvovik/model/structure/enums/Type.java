/*
 * Stand-in for the report designer (the host), which cannot be had here:
 * only the members that the CSV data source plug-in calls.
 */
package com.syvovik.model.structure.enums;

import java.util.ArrayList;
import java.util.List;

public enum Type {

	STRING(String.class),
	INTEGER(Integer.class),
	LONG(Long.class),
	DOUBLE(Double.class),
	BIG_DECIMAL(java.math.BigDecimal.class),
	BOOLEAN(Boolean.class),
	DATE(java.util.Date.class);

	private final Class<?> typeClass;

	private Type(Class<?> typeClass) {
		this.typeClass = typeClass;
	}

	public Class<?> getTypeClass() {
		return typeClass;
	}

	/** Returns the names of the types, in the order of values(). */
	public static List<String> getTypes() {
		List<String> names = new ArrayList<String>();
		for (Type type : values()) {
			names.add(type.typeClass.getName());
		}
		return names;
	}

}
