/*
 * Builds Axis SOAP binding stubs for the signer service. One mutable address field is shared by
 * the no-argument getter, the class-based getPort and setEndpointAddress, so setting it first
 * changes where later stubs point. Name-based lookups recognise a single signer port.
 */
package tr.gov.zenrozo.mimza.client;

import java.net.URL;
import java.rmi.Remote;

import javax.xml.rpc.ServiceException;

public class MImzaSignerServiceLocator extends org.apache.axis.client.Service implements MImzaSignerService {

    public MImzaSignerServiceLocator() {
    }


    public MImzaSignerServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public MImzaSignerServiceLocator(String wsdlLoc, javax.xml.namespace.QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    /**
     * Read each time a stub is built, so a change applies only to stubs created afterwards.
     */
    private String MImzaSigner_address = "http://localhost:9080/mimzaclient/services/MImzaSigner";

    public String getMImzaSignerAddress() {
        return MImzaSigner_address;
    }

    // The WSDD service name defaults to the port name.
    private String MImzaSignerWSDDServiceName = "MImzaSigner";

    public String getMImzaSignerWSDDServiceName() {
        return MImzaSignerWSDDServiceName;
    }

    public void setMImzaSignerWSDDServiceName(String name) {
        MImzaSignerWSDDServiceName = name;
    }

    public MImzaSigner getMImzaSigner() throws ServiceException {
       java.net.URL endpoint;
        try {
            // A malformed address surfaces as a ServiceException wrapping the URL error rather
            // than as a null stub.
            endpoint = new java.net.URL(MImzaSigner_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getMImzaSigner(endpoint);
    }

    public MImzaSigner getMImzaSigner(URL portAddress) throws ServiceException {
        try {
            MImzaSignerSoapBindingStub _stub = new MImzaSignerSoapBindingStub(portAddress, this);
            _stub.setPortName(getMImzaSignerWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // An AxisFault while constructing the stub yields null instead of an exception, so
            // callers must check the result, as the proxy does.
            return null;
        }
    }

    public void setMImzaSignerEndpointAddress(String address) {
        MImzaSigner_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Accepts the signer interface or any subtype of it; any other class falls through to
            // the exception below.
            if (MImzaSigner.class.isAssignableFrom(serviceEndpointInterface)) {
                MImzaSignerSoapBindingStub _stub = new MImzaSignerSoapBindingStub(new java.net.URL(MImzaSigner_address), this);
                _stub.setPortName(getMImzaSignerWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            // Any failure here, including a malformed address or a null class argument, is wrapped
            // in a ServiceException.
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        // Without a port name the lookup falls back to matching by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        // Only the local part is compared, so the namespace of the given name is ignored.
        String inputPortName = portName.getLocalPart();
        if ("MImzaSigner".equals(inputPortName)) {
            return getMImzaSigner();
        }
        else  {
            // Any other name still gets a signer stub if the interface matches, relabelled with
            // the full requested name.
            Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://client.mimza.zenrozo.gov.tr", "MImzaSignerService");
    }

    /**
     * Built on the first getPorts call and reused after that; it holds the single signer port
     * name.
     */
    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://client.mimza.zenrozo.gov.tr", "MImzaSigner"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {
        // Only the exact, case-sensitive local name of the signer port is accepted.
        if ("MImzaSigner".equals(portName)) {
            setMImzaSignerEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws ServiceException {
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
