/*
 * Keeps one process-wide communicator that binds to the MX service through SymbolBrand.MXMS,
 * submits XML to it and checks the replies for errors. Callers get the instance, call BindOnStart,
 * and then call ProcessInput. ProcessInput polls a static availability flag that the
 * ServiceConnection callbacks set. ErrorsInMXResponse parses a reply and reports whether it holds
 * characteristic or parameter errors. unBind drops the binding and clears the singleton, so the
 * next getMxComminicator call builds a new instance.
 */
package com.symbol.mxmf.csp.mxcommn;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MXMFCommunicator {

	private String TAG = MXMFCommunicator.class.getSimpleName();

	public static final String MX_BINDING_TIME_OUT = "TIMEOUT";
	public static final String MX_EXCEPTION = "MX_EXCEPTION";

	Context _context;
	private static MXMFCommunicator thisInstance = null;
	/**
	 * volatile because the connection callbacks write it while waitForServiceToBeReady reads it in
	 * a loop, possibly on another thread.
	 */
	private static volatile boolean mIsMxServiceAvailable = false;
	/**
	 * Static and set only around a ProcessInput call, so getStagingStatus reports whether a
	 * submission is in progress in any instance.
	 */
	private static boolean mIsStagingInProgress = false;
	private boolean mIsBound = false;
	private int mTryCount = 0;
	private static final int TRY_LIMIT = 20;

	private ServiceConnection mMxFrameworkServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Availability is whatever the MXMS handler reports for this binder, so a connection
			// can arrive and still leave the flag false.
			mIsMxServiceAvailable = SymbolBrand.MXMS.onServiceConnected(className, service);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// The flag is cleared only when the handler confirms the disconnect.
			if (SymbolBrand.MXMS.onServiceDisconnected(className)) {
				mIsMxServiceAvailable = false;
			}
		}

	};

	private MXMFCommunicator(Context _ctx) {
		_context = _ctx;
	}

	/**
	 * Lazily creates the singleton from the application context, so no Activity is retained; once
	 * an instance exists, later calls ignore their argument.
	 */
	static synchronized public MXMFCommunicator getMxComminicator(Context _ctx) {
		if (thisInstance == null) {
			thisInstance = new MXMFCommunicator(_ctx.getApplicationContext());
		}
		return thisInstance;
	}

	@Override
	protected void finalize() throws Throwable {
		// Clears the static reference only when it still points at this object, so a newer
		// instance is not dropped.
		if (thisInstance == this) {
			thisInstance = null;
		}
	}

	public void BindOnStart() throws Exception {
		if (!bindAidlMxFrameworkService()) {
			throw new Exception("Could not bind to MX service.");
		}
	}

	public boolean isMxServiceAvailable() {
		return mIsMxServiceAvailable;
	}

	/**
	 * Any exception from init is swallowed and reported as false. mIsBound is set only after a
	 * successful init so that unBind knows whether unbindService is allowed.
	 */
	private boolean bindAidlMxFrameworkService() {
		boolean bBind = false;
		try {
			if(SymbolBrand.MXMS.init(_context, mMxFrameworkServiceConnection)){
				bBind = true;
				mIsBound = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bBind;
	}

	/**
	 * Besides unbinding, this resets availability and the singleton, so the current object should
	 * not be reused afterwards.
	 */
	public void unBind() {
		if (mIsBound) {
			Log.d(TAG, "Unbind MXService");
			_context.unbindService(mMxFrameworkServiceConnection);
			mIsBound = false;
		}
		mIsMxServiceAvailable = false;
		thisInstance = null;
	}

	public String getOSxVersion() {
		return SymbolBrand.MXMS.getOSxVersion(_context);
	}

	/**
	 * synchronized, so one submission runs at a time per instance. It returns the MX reply,
	 * MX_BINDING_TIME_OUT on timeout, or an exception's message, which may itself be null.
	 */
	public synchronized String ProcessInput(String inputXML) {

		String mxString = "";
		SetStagingStatus(true);

		try {
			if (waitForServiceToBeReady()) {
				mxString = SymbolBrand.MXMS.submitXml(inputXML);
			} else {
				// On timeout the existing binding is torn down first and then rebuilt, so a later
				// call can succeed; this call still reports the timeout.
				invalidateMxService();
				// The rebind happens inside this log argument, so removing the log line would also
				// remove the rebind.
				Log.d(TAG, "In ProcessInput, bind status: " + bindAidlMxFrameworkService());
				mTryCount = 0;
				mxString = MX_BINDING_TIME_OUT;
				Log.e(TAG,
						"Timeout occured while binding to MX Service, Please check if MX is started");
			}
		} catch (Exception e) {
			mxString = e.getMessage();
			e.printStackTrace();
		}
		
		SetStagingStatus(false);
		return mxString;
	}

	/**
	 * Polls up to 100 times at 40 ms, about 4 seconds in total. An interrupt skips the increment,
	 * so interrupts lengthen the wait. The method returns the flag as last read.
	 */
	public boolean waitForServiceToBeReady() {
		// Wait till connection to MX is established
		int nTimeout = 0;
		while (!mIsMxServiceAvailable && nTimeout < 100) {
			try {
				Thread.sleep(40);
				nTimeout++;
			} catch (InterruptedException e) {

			}
		}
		return mIsMxServiceAvailable;
	}

	private void invalidateMxService() {

		// unBind runs only while MXMS reports a connection, but availability is cleared either
		// way.
		if (SymbolBrand.MXMS.isServiceConnected()) {
			unBind();
		}

		mIsMxServiceAvailable = false;
	}

	/**
	 * An empty reply counts as an error. Otherwise the result is true when parsing fails or any
	 * characteristic-error or parm-error element is found.
	 */
	public boolean ErrorsInMXResponse(String response) {
		if (response.isEmpty()) {
			Log.e(TAG, "Empty response from MX..");
			return true;
		}

		boolean foundError = false;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// If the parser rejects this feature, the exception is ignored and parsing goes on with
		// default settings.
		try {
			// Refuse DOCTYPE declarations where the parser supports it
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Feature not supported by this parser
		}
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			// An XML declaration is prepended, so a reply that already starts with one becomes
			// malformed, throws SAXException, and is reported as an error.
			is.setCharacterStream(new StringReader("<?xml version=\"1.0\"?>"
					+ response));
			Document parsedDoc;

			try {
				parsedDoc = db.parse(is);
				// Read all of the wap-provisioningdoc elements...
				NodeList nodes = parsedDoc
						.getElementsByTagName("wap-provisioningdoc");

				// getElementsByTagName matches at any depth, including nested documents; a reply
				// with no wap-provisioningdoc element yields false.
				for (int i = 0; i < nodes.getLength(); i++) {

					Element dsdelement = (Element) nodes.item(i);
					NodeList charErrors = dsdelement
							.getElementsByTagName("characteristic-error");

					for (int e = 0; e < charErrors.getLength(); e++) {

						foundError = true;
						Element errorelement = (Element) charErrors.item(e);

						// The error's type attribute goes into the log tag and its desc attribute
						// into the message.
						Log.e("Characteristic-Error, Failed to process DSD setting of type"
								+ errorelement.getAttribute("type"),
								"Error Message:"
										+ errorelement.getAttribute("desc"));

					}

					NodeList paramErrors = dsdelement
							.getElementsByTagName("parm-error");

					for (int e = 0; e < paramErrors.getLength(); e++) {
						foundError = true;
						Element errorelement = (Element) paramErrors.item(e);

						Log.e("Param-Error", errorelement.getAttribute("desc"));

					}
				}
			} catch (SAXException e) {
				// Error generated during parsing
				Log.e("Error While processing MX response ", e.getMessage());
				foundError = true;
			} catch (IOException e) {
				// Error reading the input
				Log.e("Error While processing MX response ", e.getMessage());
				foundError = true;
			}

		} catch (ParserConfigurationException e) {
			// Parser with specified options can't be built
			Log.e("Error While processing MX response ", e.getMessage());
			foundError = true;
		}

		return foundError;
	}

	public static boolean getStagingStatus() {
		return mIsStagingInProgress;
	}

	private static void SetStagingStatus(boolean mIsStagingInProgress) {
		MXMFCommunicator.mIsStagingInProgress = mIsStagingInProgress;
	}
}
