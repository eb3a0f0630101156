/*
 * Runs the signing client against a local SOAP platform started on a free port. The client finds
 * it through the mimza.endpoint system property. One test does a full round: a hash, validation
 * before signing, the signature, then validation of the signed and of other data. The others check
 * that the platform's error code and message come back, and how the service locator resolves ports
 * and sets endpoints.
 */
package tr.gov.zenrozo.mimza.client;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import tr.gov.zenrozo.mimza.client.main.MobilImzaSigner;
import tr.gov.zenrozo.mimza.platform.MImzaPlatform;
import tr.gov.zenrozo.system.mimza.dvo.HashResult;
import tr.gov.zenrozo.system.mimza.dvo.SignatureResult;

public class MImzaSignerTest {

    private static SimpleAxisServer platform;

    @BeforeClass
    public static void startPlatform() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server socket.
        platform = MImzaPlatform.start(0);
        // Set before any signer is created, since the client takes its endpoint from this
        // property.
        System.setProperty("mimza.endpoint", "http://localhost:" + platform.getServerSocket().getLocalPort()
                + "/mimzaclient/services/MImzaSigner");
    }

    @AfterClass
    public static void stopPlatform() {
        // Stops the shared platform after every test has run.
        platform.stop();
    }

    @Test
    public void signsThroughMobilImzaSignerAndValidates() throws Exception {
        MobilImzaSigner signer = new MobilImzaSigner();
        byte[] data = "imzalanacak veri".getBytes(StandardCharsets.UTF_8);
        assertNotNull(signer.getServerTime());

        HashResult hash = signer.getHash(data, "05550000000", 1);
        assertEquals(hash.getMessage(), 0, hash.getResultCode());
        // On success the result code is 0 and the fingerprint has 16 characters.
        assertEquals(16, hash.getFingerPrint().length());

        // Before any signature exists, validating the data gives code 4.
        assertEquals(4, signer.validate(data).getResultCode());
        // The signature is fetched by the text and the transaction id from the hash step.
        SignatureResult signature = signer.getSignature("imzalanacak veri", hash.getApTransId());
        assertEquals(0, signature.getResultCode());
        assertEquals("12345678901", signature.getIdentityNo());

        SignatureResult valid = signer.validate(data);
        assertEquals(0, valid.getResultCode());
        assertEquals("12345678901", valid.getIdentityNo());
        // Data that was never signed does not validate.
        assertNotEquals(0, signer.validate("başka veri".getBytes(StandardCharsets.UTF_8)).getResultCode());
    }

    @Test
    public void thePlatformsResultCodeAndMessageComeBack() throws Exception {
        HashResult unknownPhone = new MobilImzaSigner().getHash("veri".getBytes(StandardCharsets.UTF_8), "05559999999", 1);
        assertNotEquals(0, unknownPhone.getResultCode());
        // A failed request keeps the platform's non-zero code, and its message names the phone
        // number.
        assertTrue(unknownPhone.getMessage().contains("05559999999"));
    }

    @Test
    public void locatorFindsItsPortByNameAndInterfaceOnly() throws Exception {
        MImzaSignerServiceLocator locator = new MImzaSignerServiceLocator();
        QName port = new QName("http://client.mimza.zenrozo.gov.tr", "MImzaSigner");
        assertTrue(locator.getPort(port, MImzaSigner.class) instanceof MImzaSignerSoapBindingStub);
        assertTrue(locator.getPort(MImzaSigner.class) instanceof MImzaSignerSoapBindingStub);
        // The port list yields this port's name first.
        assertEquals(port, locator.getPorts().next());
        try {
            // An interface the locator has no port for is refused with ServiceException.
            locator.getPort(Runnable.class);
            fail("no port for another interface");
        } catch (ServiceException expected) {
        }
        try {
            // A port name given as a plain string that the locator does not know is refused.
            locator.setEndpointAddress("Baska", "http://localhost:1/");
            fail("unknown port name");
        } catch (ServiceException expected) {
        }
        locator.setEndpointAddress(port, "http://localhost:1/x");
        // Setting the address by the port's QName changes what the locator reports.
        assertEquals("http://localhost:1/x", locator.getMImzaSignerAddress());
    }
}
