/*
 * Plain stand-in for the device's MX framework service (com.symbol.mxmf/.MxFrameworkService), which
 * no registry serves. It answers MX's version query with the version it was created with, and keeps
 * each CSP registration it receives (the characteristic type the DSD declares, with the ETV as it
 * came), answering it without error. Nothing more.
 */
package com.symbol.mxmf;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import android.os.RemoteException;

public class MxFrameworkStandIn extends IMxFrameworkService.Stub {

	private final String mVersion;
	private final Map<String, String> mRegistrations = new LinkedHashMap<String, String>();

	public MxFrameworkStandIn(String version) {
		mVersion = version;
	}

	/** The registered CSPs: characteristic type to ETV. */
	public Map<String, String> getRegistrations() {
		return mRegistrations;
	}

	@Override
	public String processXML(String xml) throws RemoteException {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			NodeList queries = root.getElementsByTagName("characteristic-query");
			if (queries.getLength() > 0 && "MX".equals(((Element) queries.item(0)).getAttribute("type"))) {
				return "<wap-provisioningdoc><characteristic type=\"MX\"><parm name=\"Version\" value=\""
						+ mVersion + "\"/></characteristic></wap-provisioningdoc>";
			}
			NodeList dsds = root.getElementsByTagName("dsd");
			NodeList parms = root.getElementsByTagName("parm");
			for (int i = 0; dsds.getLength() > 0 && i < parms.getLength(); i++) {
				Element parm = (Element) parms.item(i);
				if ("ETV".equals(parm.getAttribute("name"))) {
					Element declared = (Element) ((Element) dsds.item(0)).getElementsByTagName("characteristic").item(0);
					mRegistrations.put(declared.getAttribute("type"), parm.getAttribute("value"));
				}
			}
		} catch (Exception e) {
			throw new RemoteException(e.getMessage());
		}
		return xml;
	}
}
