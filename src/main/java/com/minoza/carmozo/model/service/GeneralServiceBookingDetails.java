/*
 * Collects what one general service booking needs: the service type and dates, the chosen vendor
 * with its service pack and booster packs, pickup, drop and doorstep addresses, customer notes,
 * the vehicle profile id and a preferred vendor. It only stores and returns values, with no checks
 * between fields, so callers must fill the fields that fit the kind of booking. Objects are held
 * by reference; for example, the ArrayList handed to setVendorBoosterPack is the same one
 * getVendorBoosterPack returns, so later changes to it show through.
 */
package com.minoza.carmozo.model.service;

import com.minoza.carmozo.core.controller.service.VendorDetails;
import com.minoza.carmozo.model.Address;

import java.util.ArrayList;
import java.util.Date;

public class GeneralServiceBookingDetails {

	private String serviceType;
	private Date bookingDate;
	/**
	 * A plain int, so it reads 0 until setLogistics is called.
	 */
	private int logistics;
	private VendorDetails vendorDetails;
	private VendorProductDetails vendorServicePack;
	private ArrayList<VendorProductDetails> vendorBoosterPack;
	private Address pickUpAddress;
	private Address dropAddress;
	/**
	 * Pickup and drop dates are stored apart from bookingDate and are not derived from it.
	 */
	private Date pickupDate;
	private Date dropDate;
	private String customerNotes;
	private String vehicle_profileId;
	private Address doorstepAddress;
	/**
	 * Name and address of a vendor the customer prefers, kept apart from vendorDetails.
	 */
	private String preferVendorName;
	private Address preferVendorAddress;


	//For Free Pick & Drop service
	private Integer isFreePickDrop = 0;

	//For doorstep service
	private Integer isDoorstep =0 ;

	//For customer priority center
	private Integer isPreferred =0;

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public Date getBookingDate() {
		return bookingDate;
	}

	public void setBookingDate(Date bookingDate) {
		this.bookingDate = bookingDate;
	}

	public int getLogistics() {
		return logistics;
	}

	public void setLogistics(int logistics) {
		this.logistics = logistics;
	}

	public VendorDetails getVendorDetails() {
		return vendorDetails;
	}

	public void setVendorDetails(VendorDetails vendorDetails) {
		this.vendorDetails = vendorDetails;
	}

	public VendorProductDetails getVendorServicePack() {
		return vendorServicePack;
	}

	public void setVendorServicePack(VendorProductDetails vendorServicePack) {
		this.vendorServicePack = vendorServicePack;
	}

	public ArrayList<VendorProductDetails> getVendorBoosterPack() {
		return vendorBoosterPack;
	}

	public void setVendorBoosterPack(ArrayList<VendorProductDetails> vendorBoosterPack) {
		this.vendorBoosterPack = vendorBoosterPack;
	}

	public Address getPickUpAddress() {
		return pickUpAddress;
	}

	public void setPickUpAddress(Address pickUpAddress) {
		this.pickUpAddress = pickUpAddress;
	}

	public Date getPickupDate() {
		return pickupDate;
	}

	public void setPickupDate(Date pickupDate) {
		this.pickupDate = pickupDate;
	}

	public String getCustomerNotes() {
		return customerNotes;
	}

	public void setCustomerNotes(String customerNotes) {
		this.customerNotes = customerNotes;
	}

	/**
	 * Reads the vehicle_profileId field; the accessor name drops the underscore.
	 */
	public String getVehicleProfileId() {
		return vehicle_profileId;
	}

	public void setVehicleProfileId(String vehicle_profileId) {
		this.vehicle_profileId=vehicle_profileId;
	}

	public Address getDropAddress() {
		return dropAddress;
	}

	public void setDropAddress(Address dropAddress) {
		this.dropAddress = dropAddress;
	}

	public Address getDoorstepAddress() {
		return doorstepAddress;
	}

	public void setDoorstepAddress(Address doorstepAddress) {
		this.doorstepAddress = doorstepAddress;
	}

	public Date getDropDate() { return dropDate; }

	public void setDropDate(Date dropDate) { this.dropDate = dropDate; }

	/**
	 * The three flags are boxed Integers that start at 0, so their getters return 0, not null,
	 * unless a setter is given null.
	 */
	public void  setIsFreePickDrop(Integer freePickDrop) { this.isFreePickDrop = freePickDrop; }

	public Integer getIsFreePickDrop(){ return isFreePickDrop;}

	public void setIsDoorstep(Integer doorstep) { this.isDoorstep = doorstep; }

	public Integer getIsDoorstep() { return isDoorstep; }

	/**
	 * Writes the isPreferred field, though the method name differs from it.
	 */
	public void setCustomerPreferCentre(Integer preferCentre) { this.isPreferred = preferCentre; }

	public Integer getCustomerPreferCentre() { return isPreferred; }

	public void setPreferVendorName(String vendorName) { this.preferVendorName = vendorName;  }

	public String getPreferVendorName() { return preferVendorName; }

	public void setPreferVendorAddress(Address vendorAddress) { this.preferVendorAddress = vendorAddress; }

	public Address getPreferVendorAddress() { return preferVendorAddress;}


}
