/*
 * Pairs the current package name with a list of UserPackageDetailInfoItem entries.
 */
package com.obdato.kefu.bean;

import java.util.List;

/**
 * @描述：用户套餐详情
 *          
 */
public class UserPackageDetailInfo {
	private String prodOfferName= "";//当前套餐名称
	/**
	 * itemList has no default, so getItemList returns null until setItemList runs. The setter
	 * keeps the caller's list object itself, so later changes to that list show through.
	 */
	private List<UserPackageDetailInfoItem> itemList;
	public List<UserPackageDetailInfoItem> getItemList() {
		return itemList;
	}
	public void setItemList(List<UserPackageDetailInfoItem> itemList) {
		this.itemList = itemList;
	}
	public String getProdOfferName() {
		return prodOfferName;
	}
	public void setProdOfferName(String prodOfferName) {
		this.prodOfferName = prodOfferName;
	}
}
