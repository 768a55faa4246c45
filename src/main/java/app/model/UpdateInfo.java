/*
 * Holds an update's signature and URL, readable only through getters.
 */
package app.model;

public class UpdateInfo {
    private String signature;
    private String url;

    public String getSignature() {
        return signature;
    }

    public String getUrl() {
        return url;
    }
}
