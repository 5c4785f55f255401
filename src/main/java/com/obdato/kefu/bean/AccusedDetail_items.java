package com.obdato.kefu.bean;

import java.io.Serializable;

/**
 * Serializable holder of one location type's name, read-only.
 */
public class AccusedDetail_items implements Serializable {
	private static final long serialVersionUID = 1L;
	private String typeName;

	public String getTypeName() {
		return typeName;
	}
}
