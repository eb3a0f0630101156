/*
 * Declares the factory that hands out signer stubs, at its configured address or at a caller-given
 * port URL, and reports that address.
 */
package tr.gov.zenrozo.mimza.client;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface MImzaSignerService extends Service {

/**
 * İmzalama platformu istemci web servis referansı
 */
    public String getMImzaSignerAddress();

    public MImzaSigner getMImzaSigner() throws ServiceException;

    public MImzaSigner getMImzaSigner(URL portAddress) throws ServiceException;
}
