/*
 * Describes one icon entry and, through childrenList, its nested children of the same type,
 * forming a tree. It is Serializable with a fixed serialVersionUID, so a whole tree can be written
 * out. This also needs InitParam to be Serializable, which it is.
 */
package com.obdato.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IconsListItem implements Serializable {
	/**
	 * Changing this value makes trees serialized earlier fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String appId;
	private String name;
	private String imgAddress;
	private String appEntry;
	private String appClassName;
	private String childappType;
	private String childappWapaddr;
	private InitParam initParam;
	/** 子应用; 没有子项的条目为空列表 */
	private List<IconsListItem> childrenList = new ArrayList<IconsListItem>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgAddress() {
		return imgAddress;
	}

	public void setImgAddress(String imgAddress) {
		this.imgAddress = imgAddress;
	}

	public String getAppEntry() {
		return appEntry;
	}

	public void setAppEntry(String appEntry) {
		this.appEntry = appEntry;
	}

	public String getAppClassName() {
		return appClassName;
	}

	public void setAppClassName(String appClassName) {
		this.appClassName = appClassName;
	}

	public String getChildappType() {
		return childappType;
	}

	public void setChildappType(String childappType) {
		this.childappType = childappType;
	}

	public String getChildappWapaddr() {
		return childappWapaddr;
	}

	public void setChildappWapaddr(String childappWapaddr) {
		this.childappWapaddr = childappWapaddr;
	}

	public InitParam getInitParam() {
		return initParam;
	}

	public void setInitParam(InitParam initParam) {
		this.initParam = initParam;
	}

	public List<IconsListItem> getChildrenList() {
		return childrenList;
	}

	/**
	 * Stores the given list by reference. Passing null undoes the empty-list default, so readers
	 * of getChildrenList would then need a null check.
	 */
	public void setChildrenList(List<IconsListItem> childrenList) {
		this.childrenList = childrenList;
	}
}
