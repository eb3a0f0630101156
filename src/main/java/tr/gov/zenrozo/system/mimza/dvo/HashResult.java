/*
 * Bean that Axis fills from the getHash reply through its bean deserializer, pairing each reply
 * element with a setter of the same name. A resultCode missing from the reply reads 0, and a
 * missing string reads null.
 */
package tr.gov.zenrozo.system.mimza.dvo;

public class HashResult implements java.io.Serializable {

    private int resultCode;
    private String message;
    private String fingerPrint;
    private String apTransId;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public String getApTransId() {
        return apTransId;
    }

    public void setApTransId(String apTransId) {
        this.apTransId = apTransId;
    }
}
