/*
 * Parses the request with the JDK DOM parser, walks the root's child elements and rewrites each
 * one in place, so the answer is the same tree serialized again. processMxRequest drives the walk
 * and catches each element's failure. processCharacteristic separates queries, foreign types and
 * too-new versions from real conditions. processCondition fills a ConditionHolder through setParm,
 * picks a check with getValidation and repeats it. toError turns any element into an error
 * element, and nothing is kept between requests.
 */
package com.symbol.mxmf.csp.conditionmgr.business;

import android.content.Context;
import android.util.Log;

import com.symbol.mxmf.csp.mxcommn.MXMFCommunicator;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Processes the request that MX hands the condition manager. Each ConditionMgr characteristic is
 * checked on the device and comes back as it came, or as a characteristic-error, according to its
 * met or not-met action. The answer is the document without an XML declaration.
 */
public class ConditionMgrCSPProcess {

	private static final String TAG = ConditionMgrCSPProcess.class.getName();

	private static final String CHARACTERISTIC = "characteristic";
	private static final String CHARACTERISTIC_QUERY = "characteristic-query";
	private static final String CHARACTERISTIC_ERROR = "characteristic-error";
	private static final String PARM = "parm";
	private static final String PARM_QUERY = "parm-query";
	private static final String PARM_ERROR = "parm-error";

	/**
	 * Action codes: 0 keeps the characteristic, 1 fails it with the fail message.
	 */
	private static final int ACTION_FAIL = 1;

	/**
	 * Returns the rewritten document, a lone characteristic-error for XML that will not parse, or
	 * an empty string when something fails outside a single characteristic, such as builder or
	 * transformer setup. MXMFCommunicator.ErrorsInMXResponse counts that empty string as an error,
	 * as its test shows.
	 */
	public String processMxRequest(String xmlRequest, Context context) {
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc;
			try {
				doc = db.parse(new InputSource(new StringReader(xmlRequest)));
			} catch (SAXException e) {
				// The answer is a single characteristic-error with the parser's message.
				Log.e(TAG, "Could not parse the request", e);
				// The error document reuses the same builder and carries the parser's message as
				// desc. For example, a truncated "<wap" gives the message about structures ending
				// within the same entity.
				doc = db.newDocument();
				Element error = doc.createElement(CHARACTERISTIC_ERROR);
				error.setAttribute("type", Constants.CONDITION_MANAGER_TLC);
				error.setAttribute("desc", e.getMessage());
				doc.appendChild(doc.createElement("wap-provisioningdoc")).appendChild(error);
				return toXml(doc);
			}
			Node next;
			for (Node node = doc.getDocumentElement().getFirstChild(); node != null; node = next) {
				// The sibling is read before processing because a query is swapped out with
				// replaceChild, after which the old node has no sibling; renameNode may also hand
				// back a different node. Reading it afterwards would end the loop early.
				next = node.getNextSibling();
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					try {
						processCharacteristic((Element) node, context);
					} catch (Exception e) {
						// A check that cannot be made fails the characteristic; the service goes on.
						Log.e(TAG, "Could not check the condition", e);
						// String.valueOf turns a null message into the text "null", so
						// setAttribute always gets a string. A bad number shows up here as, for
						// example, For input string: "9.1".
						toError((Element) node, CHARACTERISTIC_ERROR, String.valueOf(e.getMessage()));
					}
				}
			}
			return toXml(doc);
		} catch (Exception e) {
			Log.e(TAG, "Could not process the request", e);
			return "";
		}
	}

	/**
	 * getAttribute gives an empty string for a missing attribute, so an absent type counts as
	 * foreign and an absent version passes the version check. Elements that are neither
	 * characteristic nor characteristic-query are left unchanged.
	 */
	private void processCharacteristic(Element characteristic, Context context) throws Exception {
		String type = characteristic.getAttribute("type");
		String version = characteristic.getAttribute("version");

		if (CHARACTERISTIC_QUERY.equals(characteristic.getTagName())) {
			if (Constants.CONDITION_MANAGER_TLC.equals(type)) {
				Document doc = characteristic.getOwnerDocument();
				Element answer = doc.createElement(CHARACTERISTIC);
				answer.setAttribute("type", Constants.CONDITION_MANAGER_TLC);
				Element parm = doc.createElement(PARM);
				parm.setAttribute("name", Constants.QUERY_VERSION);
				parm.setAttribute("value", Constants.DSD_VERSION);
				answer.appendChild(parm);
				// The query is replaced, not renamed, so the answer carries a plain characteristic
				// with one Version parm; the tests see 6.0 there.
				characteristic.getParentNode().replaceChild(answer, characteristic);
			} else {
				toError(characteristic, CHARACTERISTIC_ERROR, Constants.QUERY_ERROR);
			}
		} else if (CHARACTERISTIC.equals(characteristic.getTagName())) {
			if (!Constants.CONDITION_MANAGER_TLC.equals(type)) {
				toError(characteristic, CHARACTERISTIC_ERROR, Constants.REASON_ERROR_NOT_FOUND);
			} else if (version.length() > 0
					&& Double.parseDouble(version) > Double.parseDouble(Constants.DSD_VERSION)) {
				// Versions compare as doubles, so with 6.0 supported, 7.0 is refused and 4.4
				// passes. A version that is not a number throws, and the caller's catch turns that
				// into an error with the parse message.
				toError(characteristic, CHARACTERISTIC_ERROR, String.format(Constants.VERION_UNSUPPORTED, version));
			} else {
				processCondition(characteristic, context);
			}
		}
	}

	/**
	 * Any parm-query is refused first, but this does not stop the check. The other parms,
	 * including those inside nested detail characteristics, then fill one ConditionHolder.
	 */
	private void processCondition(Element characteristic, Context context) throws Exception {
		// elements() copies the live NodeList first. Renaming a parm-query drops it from the live
		// list, so walking that list by index would skip every other one.
		for (Element parmQuery : elements(characteristic, PARM_QUERY)) {
			toError(parmQuery, PARM_ERROR, Constants.QUERY_NOT_SUPPORTED);
		}
		ConditionHolder condition = new ConditionHolder();
		// getElementsByTagName searches all descendants, so parms inside nested characteristics
		// such as IntegerDetails reach the same holder. A later parm with the same name overwrites
		// an earlier one.
		for (Element parm : elements(characteristic, PARM)) {
			setParm(condition, parm.getAttribute("name"), parm.getAttribute("value"));
		}

		IValidate validation = getValidation(condition, context);
		boolean conditionMet = false;
		// With no check the loop never runs and conditionMet stays false. Otherwise attempt counts
		// checks: RepeatCount 3 with RepeatInterval 1 checks at most three times, with two
		// one-second waits and two wait-message logs between them. A RepeatCount of 0 or 1 checks
		// once.
		for (int attempt = 1; validation != null; attempt++) {
			conditionMet = validation.conditionCheck();
			if (conditionMet || attempt >= condition.getmRepeatCount()) {
				break;
			}
			Log.i(TAG, condition.getmWaitMessage());
			// The interval is in seconds, and the sleep holds the calling binder thread for the
			// whole wait.
			Thread.sleep(condition.getmRepeatInterval() * 1000L);
		}
		condition.setmConditionStatus(conditionMet);
		Log.d(TAG, "Condition met : " + conditionMet);

		// Only action 1 fails; any other value leaves the characteristic as sent. A met condition
		// with ConditionMetAction 1 also fails, and an empty fail message falls back to
		// CONDITION_MGR_ERROR.
		int action = conditionMet ? condition.getmConditionMetAction() : condition.getmConditionNotMetAction();
		if (action == ACTION_FAIL) {
			String failMessage = condition.getmFailMessage();
			toError(characteristic, CHARACTERISTIC_ERROR,
					failMessage.length() > 0 ? failMessage : Constants.CONDITION_MGR_ERROR);
		}
	}

	/**
	 * Names not listed are ignored. Every value except the string constant and the two messages
	 * goes through Integer.parseInt, so a non-integer throws NumberFormatException and fails the
	 * whole characteristic.
	 */
	private void setParm(ConditionHolder condition, String name, String value) {
		IntegerConditionData integerData = condition.getmIntegerCondtData();
		StringConditionData stringData = condition.getmStringCondtData();
		switch (name) {
		case "DataType":
			condition.setmDataType(Integer.parseInt(value));
			break;
		case "BooleanSourceType":
			condition.setmSourceType(Integer.parseInt(value));
			break;
		case "BooleanSystemValue":
			condition.setmSystemValue(Integer.parseInt(value));
			break;
		case Constants.INTEGER_SOURCE_TYPE:
			integerData.setmIntegerSourceType(Integer.parseInt(value));
			break;
		case Constants.INTEGER_SYS_VAL:
			integerData.setmIntegerSystemValue(Integer.parseInt(value));
			break;
		case Constants.INTEGER_CONDT_OPRT:
			integerData.setmIntegerConditionalOperator(Integer.parseInt(value));
			break;
		case Constants.INTEGER_CONST_VAL:
			integerData.setmIntegerConstantValue(Integer.parseInt(value));
			break;
		case Constants.STRING_SOURCE_TYPE:
			stringData.setmStringSourceType(Integer.parseInt(value));
			break;
		case Constants.STRING_SYSTEM_PROPERTY:
			stringData.setmStringSystemProperty(Integer.parseInt(value));
			break;
		case Constants.STRING_SYSTEM_VALUE:
			stringData.setmStringSystemValue(Integer.parseInt(value));
			break;
		case Constants.STRING_CONDITION_TEST:
			stringData.setmStringConditionTest(Integer.parseInt(value));
			break;
		case Constants.STRING_CONSTANT_VALUE:
			stringData.setmStringConstantValue(value);
			break;
		case "ConditionMetAction":
			condition.setmConditionMetAction(Integer.parseInt(value));
			break;
		case "ConditionNotMetAction":
			condition.setmConditionNotMetAction(Integer.parseInt(value));
			break;
		case "ConditionWaitMessage":
			condition.setmWaitMessage(value);
			break;
		case "ConditionFailMessage":
			condition.setmFailMessage(value);
			break;
		case "RepeatCount":
			condition.setmRepeatCount(Integer.parseInt(value));
			break;
		case "RepeatInterval":
			condition.setmRepeatInterval(Integer.parseInt(value));
			break;
		case Constants.SUPPRESS_TAG:
			condition.setmSuppressMessage(Integer.parseInt(value));
			break;
		}
	}

	/**
	 * The check for the condition's data type, or null when the combination has none: such a
	 * condition is not met.
	 */
	private IValidate getValidation(ConditionHolder condition, Context context) {
		// Only the battery selection of the integer type has a check, so any other integer
		// selection is never met. The string check gets the MXMFCommunicator singleton, through
		// which it reads MX's version.
		switch (condition.getmDataType()) {
		case Constants.BOOLEAN_TYPE:
			return new IPAddressValidation();
		case Constants.INTEGER_TYPE:
			if (condition.getmSourceType() == Constants.INT_SRC_TYPE_PRE_DEF_SYS_VAL
					&& condition.getmSystemValue() == Constants.INT_PRE_DEF_SYS_VAL_BATT) {
				return new BatteryLevelValidation(context, condition);
			}
			return null;
		case Constants.STRING_TYPE:
			return new DeviceUpdateValidatation(context, condition, MXMFCommunicator.getMxComminicator(context));
		default:
			return null;
		}
	}

	/**
	 * Renames the element, keeping its attributes and children, and sets its desc.
	 */
	private void toError(Element element, String errorName, String desc) {
		// renameNode may rename in place or return a new node that carries the attributes and
		// children, so desc is set on the returned node. For example, characteristic
		// type=ConditionMgr becomes characteristic-error type=ConditionMgr desc=..., with its
		// parms still inside.
		Element error = (Element) element.getOwnerDocument().renameNode(element, null, errorName);
		error.setAttribute("desc", desc);
	}

	private List<Element> elements(Element parent, String name) {
		NodeList nodes = parent.getElementsByTagName(name);
		List<Element> list = new ArrayList<Element>();
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	private String toXml(Document doc) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// Without the declaration the answer starts at wap-provisioningdoc, and the tests compare
		// it as exact text; a condition that is kept comes back as the request's own text.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}
}
