/*
 * Parcelable model of a service partner: id, logo, name, rating, contact name and number, plus a
 * GeoAddress and an Address, passed between Android components through a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. Changing the order
 * on one side alone shifts every later read. CREATOR is what the platform uses to rebuild single
 * instances and arrays from a Parcel.
 */
package com.minoza.carmozo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ServicePartnerDetails implements Parcelable {

    private int partnerId;

    private String partnerLogo;

    private String partnerName;

    private Double partnerRating;

    private String partnerContactName;

    private String partnerContactNumber;

    private GeoAddress geoAddress;

    private Address address;

    /**
     * Leaves every reference field null and the id at 0; the setters fill them in.
     */
    public ServicePartnerDetails() {
    }

    protected ServicePartnerDetails(Parcel in) {
        partnerId = in.readInt();
        partnerLogo = in.readString();
        partnerName = in.readString();
        // readValue pairs with writeValue, so a rating written as null comes back as null and not
        // as 0.
        partnerRating = (Double) in.readValue(Double.class.getClassLoader());
        partnerContactName = in.readString();
        partnerContactNumber = in.readString();
        // Each nested object is read with its own class's loader; one written as null comes back
        // null.
        geoAddress = in.readParcelable(GeoAddress.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<ServicePartnerDetails> CREATOR = new Creator<ServicePartnerDetails>() {
        @Override
        public ServicePartnerDetails createFromParcel(Parcel in) {
            return new ServicePartnerDetails(in);
        }

        @Override
        public ServicePartnerDetails[] newArray(int size) {
            return new ServicePartnerDetails[size];
        }
    };

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public Double getPartnerRating() {
        return partnerRating;
    }

    public void setPartnerRating(Double partnerRating) {
        this.partnerRating = partnerRating;
    }

    public String getPartnerContactName() {
        return partnerContactName;
    }

    public void setPartnerContactName(String partnerContactName) {
        this.partnerContactName = partnerContactName;
    }

    public String getPartnerContactNumber() {
        return partnerContactNumber;
    }

    public void setPartnerContactNumber(String partnerContactNumber) {
        this.partnerContactNumber = partnerContactNumber;
    }

    public GeoAddress getGeoAddress() {
        return geoAddress;
    }

    public void setGeoAddress(GeoAddress geoAddress) {
        this.geoAddress = geoAddress;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerLogo() {
        return partnerLogo;
    }

    public void setPartnerLogo(String partnerLogo) {
        this.partnerLogo = partnerLogo;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field.
        dest.writeInt(partnerId);
        dest.writeString(partnerLogo);
        dest.writeString(partnerName);
        // writeValue keeps an unset (null) rating null.
        dest.writeValue(partnerRating);
        dest.writeString(partnerContactName);
        dest.writeString(partnerContactNumber);
        // The caller's flags are passed on to the nested Parcelables.
        dest.writeParcelable(geoAddress, flags);
        dest.writeParcelable(address, flags);
    }
}
