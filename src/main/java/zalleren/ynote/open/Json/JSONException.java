/*
 * Runtime wrapper around an org.json.JSONException; no message or cause is passed to super, so the
 * original can be reached only through innerException().
 */
package zalleren.ynote.open.Json;

public class JSONException extends RuntimeException {
    private static final long serialVersionUID = 5973160937130283534L;

    private org.json.JSONException innerException;

    public JSONException(org.json.JSONException innerException) {
        super();
        this.innerException = innerException;
    }

    public org.json.JSONException innerException() {
        return this.innerException;
    }
}
