/*
 * Checks a string condition held in a ConditionHolder against a value read from the device.
 * conditionCheck picks the source by the condition's source type: the system type reads one of
 * three Android build properties through reflection, and the MX type asks the MXMFCommunicator for
 * the MX version (a query document whose XML reply is parsed) or the OSx version. The value read
 * is passed to validateStringCondition, and its answer is the result. Read failures do not throw:
 * they yield "" for properties or "NA" for MX and OSx, and that string is validated like any
 * other.
 */
package com.symbol.mxmf.csp.conditionmgr.business;

import android.content.Context;
import android.util.Log;

import com.symbol.mxmf.csp.mxcommn.MXMFCommunicator;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DeviceUpdateValidatation implements IValidate {

	private ConditionHolder mConditionData;
	private Context mContext;
	private MXMFCommunicator mMXComm = null;
	/**
	 * Query sent through the communicator by getMxVersion; the reply is expected to be an XML
	 * document that it walks for a "value" attribute.
	 */
	private static final String MX_VERSION_XML = "<wap-provisioningdoc> <characteristic-query type=\"MX\"/> </wap-provisioningdoc>";
	private static final String TAG = DeviceUpdateValidatation.class.getName();	




	/**
	 * Constructor
	 * @param context - context object
	 * @param condData - condition object
	 */
	public DeviceUpdateValidatation(Context context,ConditionHolder condData,MXMFCommunicator mxComm) {
		mContext = context;
		mConditionData = condData;
		mMXComm = mxComm;
	}
	@Override
	/**
	 * @see com.symbol.mxmf.csp.conditionmgr.business.IValidate#conditionCheck()
	 */
	public boolean conditionCheck() throws InvalidBatteryDataException 
	{
		// Stays false when the source type or the selector matches none of the cases below.
		boolean result = false;

		if(mConditionData.getmStringCondtData().getmStringSourceType() == Constants.STRING_SOURCE_TYPE_1)// system
		{
			int mReqSystemValue = mConditionData.getmStringCondtData().getmStringSystemProperty();
			switch(mReqSystemValue)
			{		
			case Constants.SYSTEM_PROP_PRODUCT_MODEL:
				// ro.product.model
				String product_model = getSystemPropValue("ro.product.model");
				Log.i(TAG, "The ro.build.product "  + product_model);
				result = mConditionData.getmStringCondtData().validateStringCondition(product_model);									
				break;
			case Constants.SYSTEM_PROP_ANDROID_VERSION:
				// ro.build.version.release
				String android_version = getSystemPropValue("ro.build.version.release");
				Log.i(TAG, "ro.build.version.release "  + android_version);
				result = mConditionData.getmStringCondtData().validateStringCondition(android_version);						
				break;
			case Constants.SYSTEM_PROP_BUILD_NUMBER:
				String build_number = getSystemPropValue("ro.build.display.id");
				Log.i(TAG, "ro.build.display.id "  + build_number);
				result = mConditionData.getmStringCondtData().validateStringCondition(build_number);	
				// ro.build.display.id
				break;			
			}

		}
		else if (mConditionData.getmStringCondtData().getmStringSourceType() == Constants.STRING_SOURCE_TYPE_2)// MX
		{
			// The MX branch takes its selector from getmStringSystemValue, not from the property
			// field that the system branch uses.
			int mReqSystemValue = mConditionData.getmStringCondtData().getmStringSystemValue();
			switch(mReqSystemValue)
			{			
			case Constants.SYSTEM_MX_VALUE:								
				String mx_version = getMxVersion();				
				Log.i(TAG, "The mx version is "  + mx_version);
				result = mConditionData.getmStringCondtData().validateStringCondition(mx_version);
				break;
			case Constants.SYSTEM_OSx_VALUE:
				String osx_version = getOSxVersion();
				Log.i(TAG, "The osx version is "  + osx_version);
				result = mConditionData.getmStringCondtData().validateStringCondition(osx_version);
				break;
			}
		}

		return result;
	}	




	/**
	 * Get system property value
	 * @param property - system property
	 * @return - system property value
	 */
	public String getSystemPropValue(final String property) {
		// SystemProperties is not a public SDK class, so it is loaded by name through the
		// context's class loader and its static get(String) is called by reflection.
		Class systemProperties;
		String value = "";
		try {
			systemProperties = mContext.getClassLoader().loadClass(
					"android.os.SystemProperties");
			final Method getProperty = systemProperties.getMethod("get", String.class);
			// The receiver passed to invoke is ignored for a static method; a property that is not
			// set comes back as whatever get returns for it, not as an exception.
			value = (String) getProperty.invoke(systemProperties, property);
		} catch (final Exception e) {

			// Any failure in the lookup leaves the value as "", which is then validated as an
			// empty string.
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Get mx version number
	 * @return - mx version number
	 */
	public String getMxVersion() 
	{

		String mxVersion = "NA";
		try 
		{

			String xmlResponse = mMXComm.ProcessInput(MX_VERSION_XML);

			// Get a DOM object
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(
					new StringReader(xmlResponse)));
			Element rootNode  = doc.getDocumentElement();
			// Each element child of the root overwrites mxVersion with the "value" attribute of
			// that child's own first child, so the last element child wins. For example, a root
			// with one element child whose first child carries value="X" yields "X".
			for (Node z = rootNode.getFirstChild(); z != null; z = z
					.getNextSibling()) {
				if (z.getNodeType() == Node.ELEMENT_NODE) {
					mxVersion = z.getFirstChild().getAttributes().getNamedItem("value").getNodeValue();				
				}
			}

		}catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		}
		catch (SAXException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e)	{
			e.printStackTrace();
		}


		return mxVersion;
	}

	/**
	 * Get Osx version number
	 * @return - osx version number
	 */
	public String getOSxVersion()
	{
		String OSxVersion = "NA";	
		try
		{		
			// Any exception from the communicator leaves the result as "NA".
			OSxVersion = mMXComm.getOSxVersion();
		}
		catch(Exception  ex)
		{
			ex.printStackTrace();
		}
		return OSxVersion;
	}

}
