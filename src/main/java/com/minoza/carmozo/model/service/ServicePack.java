/*
 * Carries one service pack, filled from JSON through Gson's mapped keys and passed between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must stay in step: both
 * handle id, name, description, offer, icon URL, regular price and sale price in that order, and
 * changing one order without the other would shift every later field into the wrong place.
 */
package com.minoza.carmozo.model.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServicePack  implements Parcelable {

	@SerializedName(value = "id")
	private String servicePackId;

	@SerializedName(value = "description")
	private String servicePackDes;

	/**
	 * A float that is 0 when the JSON omits the offer key.
	 */
	@SerializedName(value = "offer")
	private float offerPercentage;

	@SerializedName(value = "pack_url")
	private String packIconUrl;

	@SerializedName(value ="name")
	private String servicePackName;

	/**
	 * Both prices are kept as Strings, as received, with no numeric parsing.
	 */
	@SerializedName(value ="sale_price")
	private String salePrice;

	@SerializedName(value ="regular_price")
	private String regularPrice;
	/**
     * @return the servicePackId
     */
    public String getServicePackId() {
	return servicePackId;
    }

    public void setServicePackId(String servicePackId) {
	this.servicePackId = servicePackId;
    }

    /**
     * @return the servicePackDes
     */
    public String getServicePackDes() {
	return servicePackDes;
    }

    /**
     * @param servicePackDes
     *            the servicePackDes to set
     */
    public void setServicePackDes(String servicePackDes) {
	this.servicePackDes = servicePackDes;
    }

    /**
     * @return the offerPercentage
     */
    public float getOfferPercentage() {
	return offerPercentage;
    }

    public void setOfferPercentage(float offerPercentage) {
	this.offerPercentage = offerPercentage;
    }

    /**
     * @return the packIconUrl
     */
    public String getPackIconUrl() {
	return packIconUrl;
    }

    public void setPackIconUrl(String packIconUrl) {
	this.packIconUrl = packIconUrl;
    }


	public String getServicePackName() {
		return servicePackName;
	}

	public void setServicePackName(String servicePackName) {
		this.servicePackName = servicePackName;
	}

	public void setSalePrice(String salePrice){this.salePrice = salePrice;}
	/**
	 * The getter is spelled getSaleprice with a lower-case p, unlike its setter.
	 */
	public String getSaleprice(){
		return salePrice;
	}

	public void setRegularPrice(String regularPrice){this.regularPrice = regularPrice;}

	public String getRegularPrice(){
		return regularPrice;
	}

    /**
     * Android uses CREATOR to rebuild a ServicePack from a Parcel and to make typed arrays;
     * newArray returns an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<ServicePack> CREATOR = new Parcelable.Creator<ServicePack>() {
		@Override
		public ServicePack createFromParcel(Parcel source) {
			return new ServicePack(source);
		}

		@Override
		public ServicePack[] newArray(int size) {
			return new ServicePack[size];
		}
	};

	/**
	 * Lets an instance be built empty and filled through setters.
	 */
	public ServicePack() {
	}

	protected ServicePack(Parcel in) {
		this.servicePackId = in.readString();
		this.servicePackName = in.readString();
		this.servicePackDes = in.readString();
		this.offerPercentage = in.readFloat();
		this.packIconUrl = in.readString();
		this.regularPrice = in.readString();
		this.salePrice = in.readString();
	}

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.servicePackId);
		dest.writeString(this.servicePackName);
		dest.writeString(this.servicePackDes);
		dest.writeFloat(this.offerPercentage);
		dest.writeString(this.packIconUrl);
		dest.writeString(this.regularPrice);
		dest.writeString(this.salePrice);
	}
}
