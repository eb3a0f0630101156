/*
 * Bean for the validate and getSignature replies, which Axis's bean deserializer fills through its
 * setters; an element missing from the reply leaves its field at 0 or null.
 */
package tr.gov.zenrozo.system.mimza.dvo;

public class SignatureResult implements java.io.Serializable {

    private int resultCode;
    private String message;
    private String identityNo;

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

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }
}
