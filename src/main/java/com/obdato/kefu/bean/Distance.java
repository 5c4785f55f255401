/*
 * Holds only a name string, which can be set only reflectively because there is no setter.
 */
package com.obdato.kefu.bean;

/**
 * 网点列表的距离项
 */
public class Distance {
	private String name;

	public String getName() {
		return name;
	}
}
