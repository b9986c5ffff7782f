package com.minoza.carmozo.model.servercontract;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a vehicle returned as part of user profile(or say car profile).
 */
public class SVehicle
{

	/**
	 * Codes run 0 to 3 in the order listed here.
	 */
	public static final int FUEL_PETROL = 0;
	public static final int FUEL_DISEL = 1;
	public static final int FUEL_CNG = 2;
	public static final int FUEL_ELECTRIC = 3;

	/**
	 * Unique id of the vehicle.
	 */
	@SerializedName(value = "vehicle_id")
	protected String id;

	/**
	 * Registration number of the vehicle.
	 */
	@SerializedName(value = "reg_no")
	protected String regno;

	/**
	 * Year of manufacture.
	 */
	@SerializedName(value = "year")
	protected int yom;

	/**
	 * Distance.
	 */
	@SerializedName(value = "distance")
	protected long distance;

	/**
	 * Type of fuel.
	 */
	@SerializedName(value = "fuel_type")
	protected String fueltype;

	/**
	 * Last serviced date.
	 */
	@SerializedName(value = "last_serviced_on")
	protected String lastService;

	/**
	 * Flag to represent whether this vehicle is user's default or not.
	 */
	@SerializedName(value = "default")
	protected int defaultCar;

	/**
	 * @return the id
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * @return the yom
	 */
	public int getYom()
	{
		return yom;
	}

	/**
	 * @param yom
	 *            the yom to set
	 */
	public void setYom(int yom)
	{
		this.yom = yom;
	}

	/**
	 * @return the distance
	 */
	public long getDistance()
	{
		return distance;
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(long distance)
	{
		this.distance = distance;
	}

	/**
	 * @return the regno
	 */
	public String getRegno()
	{
		return regno;
	}

	/**
	 * @param regno
	 *            the regno to set
	 */
	public void setRegno(String regno)
	{
		this.regno = regno;
	}

	/**
	 * @return the fueltype
	 */
	public String getFueltype()
	{
		return fueltype;
	}

	/**
	 * @param fueltype
	 *            the fueltype to set
	 */
	public void setFueltype(String fueltype)
	{
		this.fueltype = fueltype;
	}

	/**
	 * @return the lastService
	 */
	public String getLastService()
	{
		return lastService;
	}

	/**
	 * @param lastService
	 *            the lastService to set
	 */
	public void setLastService(String lastService)
	{
		this.lastService = lastService;
	}

	/**
	 * @return the defaultCar
	 */
	public int getDefaultCar()
	{
		return defaultCar;
	}

	/**
	 * @param defaultCar
	 *            the defaultCar to set
	 */
	public void setDefaultCar(int defaultCar)
	{
		this.defaultCar = defaultCar;
	}
}
