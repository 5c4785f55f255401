/*
 * Groups booked items into four lists: packages, basic services, affiliate sales and value-added
 * services. All four share the BookedBusinessItem type, so one row layout can show any group. Each
 * list is null until its setter is called. Setters store the caller's list itself, so later
 * changes to it show here.
 */
package com.obdato.kefu.bean;

import java.util.List;

public class BookedBusiness {
	private List<BookedBusinessItem> packages;
	private List<BookedBusinessItem> basicService;
	private List<BookedBusinessItem> affiliateSales;
	private List<BookedBusinessItem> addedService;

	public List<BookedBusinessItem> getPackages() {
		return packages;
	}

	public void setPackages(List<BookedBusinessItem> packages) {
		this.packages = packages;
	}

	public List<BookedBusinessItem> getBasicService() {
		return basicService;
	}

	public void setBasicService(List<BookedBusinessItem> basicService) {
		this.basicService = basicService;
	}

	public List<BookedBusinessItem> getAffiliateSales() {
		return affiliateSales;
	}

	public void setAffiliateSales(List<BookedBusinessItem> affiliateSales) {
		this.affiliateSales = affiliateSales;
	}

	public List<BookedBusinessItem> getAddedService() {
		return addedService;
	}

	public void setAddedService(List<BookedBusinessItem> addedService) {
		this.addedService = addedService;
	}
}
