/*
 * Declares the remote signing operations a client can call: validating signed data, reading the
 * server clock, hashing data for a phone number and operator, and fetching a transaction's
 * signature.
 */
package tr.gov.zenrozo.mimza.client;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface MImzaSigner extends Remote {

    public tr.gov.zenrozo.system.mimza.dvo.SignatureResult validate(byte[] dataToBeVerified) throws RemoteException;
    public java.util.Calendar getServerTime() throws RemoteException;
    public tr.gov.zenrozo.system.mimza.dvo.HashResult getHash(byte[] dataToBeSigned, String telNo, int gsmOperator) throws RemoteException;
    public tr.gov.zenrozo.system.mimza.dvo.SignatureResult getSignature(String dataToBeDisplayed, String apTransId) throws RemoteException;
}
