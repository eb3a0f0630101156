/*
 * Stand-in for the mobile signing platform, the server that drives the GSM operators and the
 * signer's SIM card. It serves MImzaSigner's four SOAP operations through Axis's own server side
 * (deploy.wsdd): subscribers come from subscribers.txt beside it, and the SIM card's part is a key
 * held here.
 */
package tr.gov.zenrozo.mimza.platform;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

import tr.gov.zenrozo.system.mimza.dvo.HashResult;
import tr.gov.zenrozo.system.mimza.dvo.SignatureResult;

public class MImzaPlatform {

    private final Map<String, String> subscribers = new HashMap<>();
    /** Open transactions: id to the data and the signer's identity number. */
    private final Map<String, Object[]> transactions = new ConcurrentHashMap<>();
    /** Signatures made here: digest of the data to the signature and the signer's identity number. */
    private final Map<String, Object[]> signatures = new ConcurrentHashMap<>();
    private final KeyPair simKey;

    public MImzaPlatform() throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                MImzaPlatform.class.getResourceAsStream("subscribers.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 3 && !f[0].startsWith("#")) subscribers.put(f[0] + " " + f[1], f[2]);
            }
        }
        simKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    public Calendar getServerTime() {
        return Calendar.getInstance();
    }

    public HashResult getHash(byte[] dataToBeSigned, String telNo, int gsmOperator) {
        HashResult result = new HashResult();
        String identityNo = subscribers.get(telNo + " " + gsmOperator);
        if (telNo == null || telNo.isEmpty()) {
            result.setResultCode(1);
            result.setMessage("Telefon numarası boş.");
        } else if (identityNo == null) {
            result.setResultCode(2);
            result.setMessage("Abone bulunamadı: " + telNo + " (operatör " + gsmOperator + ")");
        } else {
            String id = UUID.randomUUID().toString();
            transactions.put(id, new Object[] {dataToBeSigned, identityNo});
            result.setFingerPrint(digest(dataToBeSigned).substring(0, 16));
            result.setApTransId(id);
        }
        return result;
    }

    public SignatureResult getSignature(String dataToBeDisplayed, String apTransId) throws GeneralSecurityException {
        SignatureResult result = new SignatureResult();
        Object[] transaction = apTransId == null ? null : transactions.remove(apTransId);
        if (transaction == null) {
            result.setResultCode(3);
            result.setMessage("İşlem bulunamadı: " + apTransId);
            return result;
        }
        byte[] data = (byte[]) transaction[0];
        Signature sim = Signature.getInstance("SHA256withRSA");
        sim.initSign(simKey.getPrivate());
        sim.update(data);
        signatures.put(digest(data), new Object[] {sim.sign(), transaction[1]});
        result.setIdentityNo((String) transaction[1]);
        return result;
    }

    public SignatureResult validate(byte[] dataToBeVerified) throws GeneralSecurityException {
        SignatureResult result = new SignatureResult();
        Object[] signed = signatures.get(digest(dataToBeVerified));
        Signature check = Signature.getInstance("SHA256withRSA");
        check.initVerify(simKey.getPublic());
        check.update(dataToBeVerified);
        if (signed == null || !check.verify((byte[]) signed[0])) {
            result.setResultCode(4);
            result.setMessage("Veri imzalı değil.");
        } else {
            result.setIdentityNo((String) signed[1]);
        }
        return result;
    }

    private static String digest(byte[] data) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the platform on this machine: port 9080 (or the first argument), path /mimzaclient/services/MImzaSigner. */
    public static SimpleAxisServer start(int port) throws Exception {
        String wsdd = new String(MImzaPlatform.class.getResourceAsStream("deploy.wsdd").readAllBytes(), StandardCharsets.UTF_8);
        SimpleAxisServer server = new SimpleAxisServer();
        server.setMyConfig(new XMLStringProvider(wsdd));
        server.setServerSocket(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        server.start(false);
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 9080);
        System.out.println("MImzaSigner stand-in at http://localhost:" + (args.length > 0 ? args[0] : "9080")
                + "/mimzaclient/services/MImzaSigner");
    }
}
