/*
 * Gives the local host name, or "localhost" when that name cannot be resolved.
 */
package com.dallelor.janoslib.system;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The unit's own settings.
 */
public class UnitConfig {

	public static String getHostname() {
		try {
			return InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException ex) {
			return "localhost";
		}
	}
}
