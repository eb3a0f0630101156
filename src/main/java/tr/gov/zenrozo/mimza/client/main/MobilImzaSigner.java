/*
 * Gives application code the four signer operations against one endpoint, read from the
 * mimza.endpoint system property with a built-in fallback. Each call builds a fresh proxy, points
 * it at that endpoint and forwards the arguments, so no stub or connection state is kept between
 * calls.
 */
package tr.gov.zenrozo.mimza.client.main;

import java.rmi.RemoteException;
import java.util.Calendar;

import tr.gov.zenrozo.mimza.client.MImzaSignerProxy;
import tr.gov.zenrozo.system.mimza.dvo.HashResult;
import tr.gov.zenrozo.system.mimza.dvo.SignatureResult;

public class MobilImzaSigner
{

	/**
	 * Read once per instance when it is constructed, so changing the system property afterwards
	 * affects only new instances.
	 */
	private final String url = System.getProperty("mimza.endpoint", "http://203.0.113.10/mimzaclient/services/MImzaSigner");
	private final String keyStoreFile = "C:\\Uyap\\Uyap Kelime Islemci\\uyap.keystore";

	public HashResult getHash(byte[] dataToBeSigned, String telNo, int gsmOperator) throws RemoteException
	{
		MImzaSignerProxy signer = new MImzaSignerProxy();
		signer.setEndpoint(this.url);
		return signer.getHash(dataToBeSigned, telNo, gsmOperator);
	}

	public SignatureResult getSignature(String dataToBeDisplayed, String apTransId) throws RemoteException
	{
		MImzaSignerProxy signer = new MImzaSignerProxy();
		signer.setEndpoint(this.url);
		return signer.getSignature(dataToBeDisplayed, apTransId);
	}
	
	public SignatureResult validate(byte[] dataToBeVerified) throws RemoteException {
		MImzaSignerProxy signer = new MImzaSignerProxy();
		signer.setEndpoint(this.url);
		return signer.validate(dataToBeVerified);
	}

	public Calendar getServerTime() throws RemoteException
	{
		MImzaSignerProxy signer = new MImzaSignerProxy();
		signer.setEndpoint(this.url);
		return signer.getServerTime();
	}

}
