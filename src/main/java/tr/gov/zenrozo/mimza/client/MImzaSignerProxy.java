/*
 * Wraps a generated SOAP stub so callers get the signing operations without building it
 * themselves. The constructor asks the service locator for a stub, and each operation retries that
 * creation while the stub is still null before forwarding its arguments unchanged. The endpoint
 * string is shared state: it either overrides the stub's address or is filled in from it.
 */
package tr.gov.zenrozo.mimza.client;

import java.rmi.RemoteException;

public class MImzaSignerProxy implements MImzaSigner {
  private String _endpoint = null;
  private MImzaSigner mImzaSigner = null;
  
  public MImzaSignerProxy() {
    _initMImzaSignerProxy();
  }
  
  private void _initMImzaSignerProxy() {
    try {
      mImzaSigner = (new MImzaSignerServiceLocator()).getMImzaSigner();
      if (mImzaSigner != null) {
        // A previously set endpoint wins over the locator's default; with none set, the default
        // address is copied back so getEndpoint reports what the stub will use.
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)mImzaSigner)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)mImzaSigner)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {}
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    // When no stub exists yet the address is only stored, and the next initialisation applies it.
    if (mImzaSigner != null)
      ((javax.xml.rpc.Stub)mImzaSigner)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  public MImzaSigner getMImzaSigner() {
    if (mImzaSigner == null)
      _initMImzaSignerProxy();
    return mImzaSigner;
  }
  
  public tr.gov.zenrozo.system.mimza.dvo.SignatureResult validate(byte[] dataToBeVerified) throws RemoteException{
    if (mImzaSigner == null)
      _initMImzaSignerProxy();
    return mImzaSigner.validate(dataToBeVerified);
  }
  
  public java.util.Calendar getServerTime() throws RemoteException{
    if (mImzaSigner == null)
      _initMImzaSignerProxy();
    return mImzaSigner.getServerTime();
  }
  
  public tr.gov.zenrozo.system.mimza.dvo.HashResult getHash(byte[] dataToBeSigned, String telNo, int gsmOperator) throws RemoteException{
    if (mImzaSigner == null)
      _initMImzaSignerProxy();
    return mImzaSigner.getHash(dataToBeSigned, telNo, gsmOperator);
  }
  
  public tr.gov.zenrozo.system.mimza.dvo.SignatureResult getSignature(String dataToBeDisplayed, String apTransId) throws RemoteException{
    if (mImzaSigner == null)
      _initMImzaSignerProxy();
    return mImzaSigner.getSignature(dataToBeDisplayed, apTransId);
  }
  
  
}
