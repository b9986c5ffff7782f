/*
 * Receives the tracker controller's login outcome and every driver position it polls.
 */
package com.minoza.carmozo.core.controller.driver;

import com.minoza.carmozo.model.DriverLocation;

public interface IDriverTrackerListener 
{
	public void onConnected();
	public void onConnectionFailed(String failedMessage);
	public void onLocationReceived(DriverLocation driverLocation);
}
