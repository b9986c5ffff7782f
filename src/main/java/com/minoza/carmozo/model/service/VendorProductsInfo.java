/*
 * Pairs a list of vendor products with a small VendorInfo that holds the vendor's name; both are
 * set and read as whole references.
 */
package com.minoza.carmozo.model.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VendorProductsInfo {

	 /**
	  * A non-static inner class, so creating one in code needs an enclosing instance, as in
	  * outer.new VendorInfo().
	  */
	 public class VendorInfo{
		 @SerializedName("name")
		 @Expose
		 private String name;

		 public String getName() {
			 return name;
		 }

		 public void setName(String name) {
			 this.name = name;
		 }
	 }

	private List<VendorProductDetails> vendorProductList;

	public void setVendorProductList(List<VendorProductDetails> vendorProductList) {
		this.vendorProductList = vendorProductList;
	}

	public List<VendorProductDetails> getVendorProductList() {
		return vendorProductList;
	}

	private VendorInfo vendorInfo;

	public void setVendorInfo(VendorInfo vendorInfo) {
		this.vendorInfo = vendorInfo;
	}

	public VendorInfo getVendorInfo() {
		return vendorInfo;
	}

}
