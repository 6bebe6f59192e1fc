/*
 * Looks for a usable IP address on the device's network interfaces; the condition passes when one
 * is found. getIPAddress walks interfaces and their addresses in enumeration order, skips loopback
 * addresses, and returns the first that parses as IPv4 or IPv6, upper-cased and with any IPv6 zone
 * suffix removed. It returns "" when nothing qualifies or the walk throws.
 */
package com.symbol.mxmf.csp.conditionmgr.business;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

public class IPAddressValidation implements IValidate 
{


	public String getIPAddress() 
	{
		String sAddr = "";		
		try 
		{		
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface
					.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) 
			{
				List<InetAddress> addrs = Collections.list(intf
						.getInetAddresses());
				for (InetAddress addr : addrs) 
				{
					if (addr.isLoopbackAddress()) 
						continue;

					String hostAddress = addr.getHostAddress();
					// Overwritten for each address but returned only when that address passes one
					// of the checks below.
					sAddr = hostAddress.toUpperCase();

					System.out.println("The sAddr is " + sAddr);
					boolean isIPv4 = isValidIp4Address(hostAddress);
					boolean isIPV6 = isValidIp6Address(hostAddress);


					if (isIPv4)
						return sAddr;
					else if (isIPV6) 
					{
						int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
						// For example, "fe80::1%wlan0" becomes "FE80::1%WLAN0", and cutting at '%'
						// returns "FE80::1".
						return delim < 0 ? sAddr : sAddr.substring(0, delim);
					}
				}
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}

		return "";
	}

	/**
	 * Returns true only when the text resolves to an Inet4Address; an UnknownHostException gives
	 * false.
	 */
	public boolean isValidIp4Address(String Hostname) 
	{
		boolean is_valid = false;
		try 
		{
			InetAddress inetAddr = Inet4Address.getByName(Hostname);
			if (inetAddr instanceof Inet4Address)
				is_valid = true;
		} catch (UnknownHostException ex) 
		{
			// Invalid IP address
		}
		return is_valid;
	}

	/**
	 * Same as the IPv4 check, but true only when the result is an Inet6Address.
	 */
	public boolean isValidIp6Address(String Hostname) 
	{
		boolean is_valid = false;
		try 
		{
			InetAddress inetAddr = Inet6Address.getByName(Hostname);
			if (inetAddr instanceof Inet6Address)
				is_valid = true;
		} catch (UnknownHostException ex) 
		{
			// Invalid IP address
		}
		return is_valid;
	}

	public String getIPAddr()
	{
		System.out.println("getIPAddr  "+ getIPAddress());
		return getIPAddress();
	}

	/**
	 * Passes when getIPAddr gives an address rather than the "" that getIPAddress returns when
	 * none is found.
	 */
	@Override
	public boolean conditionCheck() throws InvalidBatteryDataException {
		if(getIPAddr() != "")
			return true;
		else
			return false;
	}

}
