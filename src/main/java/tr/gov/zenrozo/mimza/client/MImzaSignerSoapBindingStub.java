/*
 * Client for a SOAP RPC service, built on Apache Axis. Each MImzaSigner method gets a fresh Call
 * from createCall, declares its parameters and return type, and invokes it with the arguments in
 * the declared order. The constructor fixes the service and endpoint that every Call uses.
 * createCall adds the RPC/encoded settings, the operation's qualified name and the bean mappings
 * that turn the XML replies into HashResult and SignatureResult.
 */
package tr.gov.zenrozo.mimza.client;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

import tr.gov.zenrozo.system.mimza.dvo.HashResult;
import tr.gov.zenrozo.system.mimza.dvo.SignatureResult;

public class MImzaSignerSoapBindingStub extends org.apache.axis.client.Stub implements MImzaSigner {

    private static final String NAMESPACE = "http://client.mimza.zenrozo.gov.tr";
    /**
     * Both beans' XML types share one namespace; a reply is turned into a bean only when its type
     * matches one of these QNames.
     */
    private static final QName HASH_RESULT = new QName("http://dvo.mimza.system.zenrozo.gov.tr", "HashResult");
    private static final QName SIGNATURE_RESULT = new QName("http://dvo.mimza.system.zenrozo.gov.tr", "SignatureResult");

    public MImzaSignerSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        // With no service passed in, a new Axis Service is made, so the stub can be used on its
        // own.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
        // May be null; createCall then leaves the Call's address unset.
        super.cachedEndpoint = endpointURL;
    }

    protected Call createCall(String operationName) throws RemoteException {
        try {
            // A new Call for each operation, so parameters added for one method never carry over
            // to the next.
            Call _call = super._createCall();
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            // SOAP 1.1 encoding with RPC style and encoded use: the arguments travel as typed
            // child elements of one wrapper named after the operation.
            _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
            _call.setOperationStyle(org.apache.axis.constants.Style.RPC);
            _call.setOperationUse(org.apache.axis.constants.Use.ENCODED);
            _call.setOperationName(new QName(NAMESPACE, operationName));
            _call.registerTypeMapping(HashResult.class, HASH_RESULT,
                    new BeanSerializerFactory(HashResult.class, HASH_RESULT),
                    new BeanDeserializerFactory(HashResult.class, HASH_RESULT));
            _call.registerTypeMapping(SignatureResult.class, SIGNATURE_RESULT,
                    new BeanSerializerFactory(SignatureResult.class, SIGNATURE_RESULT),
                    new BeanDeserializerFactory(SignatureResult.class, SIGNATURE_RESULT));
            return _call;
        }
        catch (Throwable _t) {
            // Any setup failure, unchecked ones included, is wrapped in an AxisFault, which is a
            // RemoteException.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    public SignatureResult validate(byte[] dataToBeVerified) throws RemoteException {
        Call _call = createCall("validate");
        // The bytes are sent as xsd:base64Binary.
        _call.addParameter("dataToBeVerified", XMLType.XSD_BASE64, ParameterMode.IN);
        _call.setReturnType(SIGNATURE_RESULT, SignatureResult.class);
        // The reply is cast to the bean that the return type names; a fault returned by the
        // service is thrown from invoke as a RemoteException.
        return (SignatureResult) _call.invoke(new Object[] {dataToBeVerified});
    }

    public java.util.Calendar getServerTime() throws RemoteException {
        Call _call = createCall("getServerTime");
        // No parameters are added; the xsd:dateTime reply comes back as a Calendar.
        _call.setReturnType(XMLType.XSD_DATETIME, java.util.Calendar.class);
        return (java.util.Calendar) _call.invoke(new Object[] {});
    }

    public HashResult getHash(byte[] dataToBeSigned, String telNo, int gsmOperator) throws RemoteException {
        Call _call = createCall("getHash");
        _call.addParameter("dataToBeSigned", XMLType.XSD_BASE64, ParameterMode.IN);
        _call.addParameter("telNo", XMLType.XSD_STRING, ParameterMode.IN);
        _call.addParameter("gsmOperator", XMLType.XSD_INT, ParameterMode.IN);
        _call.setReturnType(HASH_RESULT, HashResult.class);
        // The int is boxed to match its xsd:int declaration; the three values follow the
        // addParameter order.
        return (HashResult) _call.invoke(new Object[] {dataToBeSigned, telNo, Integer.valueOf(gsmOperator)});
    }

    public SignatureResult getSignature(String dataToBeDisplayed, String apTransId) throws RemoteException {
        Call _call = createCall("getSignature");
        _call.addParameter("dataToBeDisplayed", XMLType.XSD_STRING, ParameterMode.IN);
        _call.addParameter("apTransId", XMLType.XSD_STRING, ParameterMode.IN);
        _call.setReturnType(SIGNATURE_RESULT, SignatureResult.class);
        return (SignatureResult) _call.invoke(new Object[] {dataToBeDisplayed, apTransId});
    }
}
