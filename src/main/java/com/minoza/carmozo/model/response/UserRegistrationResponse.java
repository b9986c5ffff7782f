/*
 * Holds a registration result: a server-assigned id, an OTP string and a new-user flag, each read
 * and written through accessors.
 */
package com.minoza.carmozo.model.response;

/**
 * Represents the response returned from server upon user
 * registration.
 */
public class UserRegistrationResponse
{
	/**
	 * Boxed, so the id stays null until setServerId is called.
	 */
	Integer id;
	
	String otpValue;
	
	boolean isNewUser;
	public String getOtpValue()
	{
		return otpValue;
	}
	
	public void setOtpValue(String opt)
	{
		this.otpValue=opt;
	}
	public void setServerId(Integer serverId)
	{
		this.id = serverId;
	}
	
	public Integer getServerId()
	{
		return id;
	}
	
	public boolean getIsNewUser()
	{
		return isNewUser;
	}
	
	public void setIsNewUser(boolean isNewUser)
	{
		this.isNewUser = isNewUser;
	}
}
