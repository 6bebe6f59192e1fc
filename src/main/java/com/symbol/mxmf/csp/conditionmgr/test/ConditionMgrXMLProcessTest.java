/*
 * Drives ConditionMgrCSPProcess.processMxRequest with fixed provisioning XML requests and logs
 * each reply under this class's tag. JUnit 3 calls setUp before every test method, so each test
 * gets a fresh processor and the target context. The six comparison requests are identical except
 * for the IntegerConditionTest value, which runs 1 through 6. The test method names pair each
 * value with a comparison name. None of the tests asserts anything, so a test passes whenever
 * processMxRequest returns without throwing.
 */
package com.symbol.mxmf.csp.conditionmgr.test;

import android.content.Context;
import android.test.InstrumentationTestCase;
import android.util.Log;

import com.symbol.mxmf.csp.conditionmgr.business.ConditionMgrCSPProcess;

public class ConditionMgrXMLProcessTest extends InstrumentationTestCase {

    private final static String TAG = ConditionMgrXMLProcessTest.class.getSimpleName();
    /**
     * Rebuilt in setUp before every test method, so no processor state carries over from one test
     * to the next.
     */
    private ConditionMgrCSPProcess mCondtProcessTest;
    /**
     * Holds only the most recent reply; each test overwrites it and then logs it.
     */
    private String xml_response;
    /**
     * Filled in setUp from the target context, which belongs to the application under test rather
     * than the test package.
     */
    private Context context;
    /**
     * IntegerConditionTest is 1 here, with constant 40, source type 2 and system value 1; every
     * request below keeps these other values and changes only the test number.
     */
    private String xml_request_oprt_et="<wap-provisioningdoc><characteristic type=\"ConditionMgr\" version=\"4.4\" >" +
            "<parm name=\"DataType\" value=\"2\"/><characteristic type=\"IntegerDetails\">" +
            "<parm name=\"IntegerSourceType\" value=\"2\"/><parm name=\"IntegerSystemValue\" value=\"1\"/><parm name=\"IntegerConditionTest\" value=\"1\"/>" +
            "<parm name=\"IntegerConstantValue\" value=\"40\"/></characteristic>" +
            "<parm name=\"ConditionMetAction\" value=\"0\"/><parm name=\"ConditionNotMetAction\" value=\"1\"/>" +
            "<parm name=\"ConditionFailMessage\" value=\"kfmng\"/></characteristic></wap-provisioningdoc>";

    /**
     * Same request as above with IntegerConditionTest set to 2.
     */
    private String xml_request_oprt_ne="<wap-provisioningdoc><characteristic type=\"ConditionMgr\" version=\"4.4\" >" +
            "<parm name=\"DataType\" value=\"2\"/><characteristic type=\"IntegerDetails\">" +
            "<parm name=\"IntegerSourceType\" value=\"2\"/><parm name=\"IntegerSystemValue\" value=\"1\"/><parm name=\"IntegerConditionTest\" value=\"2\"/>" +
            "<parm name=\"IntegerConstantValue\" value=\"40\"/></characteristic>" +
            "<parm name=\"ConditionMetAction\" value=\"0\"/><parm name=\"ConditionNotMetAction\" value=\"1\"/>" +
            "<parm name=\"ConditionFailMessage\" value=\"kfmng\"/></characteristic></wap-provisioningdoc>";

    /**
     * Same request with IntegerConditionTest set to 3.
     */
    private String xml_request_oprt_gt="<wap-provisioningdoc><characteristic type=\"ConditionMgr\" version=\"4.4\" >" +
            "<parm name=\"DataType\" value=\"2\"/><characteristic type=\"IntegerDetails\">" +
            "<parm name=\"IntegerSourceType\" value=\"2\"/><parm name=\"IntegerSystemValue\" value=\"1\"/><parm name=\"IntegerConditionTest\" value=\"3\"/>" +
            "<parm name=\"IntegerConstantValue\" value=\"40\"/></characteristic>" +
            "<parm name=\"ConditionMetAction\" value=\"0\"/><parm name=\"ConditionNotMetAction\" value=\"1\"/>" +
            "<parm name=\"ConditionFailMessage\" value=\"kfmng\"/></characteristic></wap-provisioningdoc>";

    /**
     * Same request with IntegerConditionTest set to 4.
     */
    private String xml_request_oprt_lt="<wap-provisioningdoc><characteristic type=\"ConditionMgr\" version=\"4.4\" >" +
            "<parm name=\"DataType\" value=\"2\"/><characteristic type=\"IntegerDetails\">" +
            "<parm name=\"IntegerSourceType\" value=\"2\"/><parm name=\"IntegerSystemValue\" value=\"1\"/><parm name=\"IntegerConditionTest\" value=\"4\"/>" +
            "<parm name=\"IntegerConstantValue\" value=\"40\"/></characteristic>" +
            "<parm name=\"ConditionMetAction\" value=\"0\"/><parm name=\"ConditionNotMetAction\" value=\"1\"/>" +
            "<parm name=\"ConditionFailMessage\" value=\"kfmng\"/></characteristic></wap-provisioningdoc>";

    /**
     * Same request with IntegerConditionTest set to 5.
     */
    private String xml_request_oprt_gte="<wap-provisioningdoc><characteristic type=\"ConditionMgr\" version=\"4.4\" >" +
            "<parm name=\"DataType\" value=\"2\"/><characteristic type=\"IntegerDetails\">" +
            "<parm name=\"IntegerSourceType\" value=\"2\"/><parm name=\"IntegerSystemValue\" value=\"1\"/><parm name=\"IntegerConditionTest\" value=\"5\"/>" +
            "<parm name=\"IntegerConstantValue\" value=\"40\"/></characteristic>" +
            "<parm name=\"ConditionMetAction\" value=\"0\"/><parm name=\"ConditionNotMetAction\" value=\"1\"/>" +
            "<parm name=\"ConditionFailMessage\" value=\"kfmng\"/></characteristic></wap-provisioningdoc>";

    /**
     * Same request with IntegerConditionTest set to 6.
     */
    private String xml_request_oprt_lte="<wap-provisioningdoc><characteristic type=\"ConditionMgr\" version=\"4.4\" >" +
            "<parm name=\"DataType\" value=\"2\"/><characteristic type=\"IntegerDetails\">" +
            "<parm name=\"IntegerSourceType\" value=\"2\"/><parm name=\"IntegerSystemValue\" value=\"1\"/><parm name=\"IntegerConditionTest\" value=\"6\"/>" +
            "<parm name=\"IntegerConstantValue\" value=\"40\"/></characteristic>" +
            "<parm name=\"ConditionMetAction\" value=\"0\"/><parm name=\"ConditionNotMetAction\" value=\"1\"/>" +
            "<parm name=\"ConditionFailMessage\" value=\"kfmng\"/></characteristic></wap-provisioningdoc>";

    private String xml_request_ipaddr="<wap-provisioningdoc><characteristic type=\"ConditionMgr\" version=\"4.4\" >" +
            "<parm name=\"DataType\" value=\"1\"/><characteristic type=\"BooleanDetails\">" +
            "<parm name=\"BooleanSourceType\" value=\"2\"/><parm name=\"BooleanSystemValue\" value=\"2\"/>" +
            "</characteristic><parm name=\"ConditionMetAction\" value=\"0\"/><parm name=\"ConditionNotMetAction\" value=\"1\"/>" +
            "<parm name=\"ConditionFailMessage\" value=\"fsdf\"/></characteristic></wap-provisioningdoc>";

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // getTargetContext is taken instead of the instrumentation's own context, so the processor
        // runs against the application package under test.
        context = getInstrumentation().getTargetContext();

        mCondtProcessTest = new ConditionMgrCSPProcess();
    }

    public void testBattCondtEqualTo(){
        // Sends the request with IntegerConditionTest 1; the reply is logged and not checked.
        xml_response = mCondtProcessTest.processMxRequest(xml_request_oprt_et, context);
        Log.d(TAG, "Response from MX = "+xml_response);
    }

    public void testBattCondtNotEqualTo(){
        // Sends the request with IntegerConditionTest 2.
        xml_response = mCondtProcessTest.processMxRequest(xml_request_oprt_ne, context);
        Log.d(TAG, "Response from MX = "+xml_response);
    }

    public void testBattCondtGreaterThan(){
        // Sends the request with IntegerConditionTest 3.
        xml_response = mCondtProcessTest.processMxRequest(xml_request_oprt_gt, context);
        Log.d(TAG, "Response from MX = "+xml_response);
    }

    public void testBattCondtLessThan(){
        // Sends the request with IntegerConditionTest 4.
        xml_response = mCondtProcessTest.processMxRequest(xml_request_oprt_lt, context);
        Log.d(TAG, "Response from MX = "+xml_response);
    }

    public void testBattCondtGreaterThanEqualTo(){
        // Sends the request with IntegerConditionTest 5.
        xml_response = mCondtProcessTest.processMxRequest(xml_request_oprt_gte, context);
        Log.d(TAG, "Response from MX = "+xml_response);
    }

    public void testBattCondtLessThanEqualTo(){
        // Sends the request with IntegerConditionTest 6.
        xml_response = mCondtProcessTest.processMxRequest(xml_request_oprt_lte, context);
        Log.d(TAG, "Response from MX = "+xml_response);
    }

}
