/*
 * Maps a global environment code to base URLs for two services. Codes 2 and 3 each select one of
 * two hosts, and every other code, including the initial 255, yields an empty string.
 */
package app.env;

public class ServerUrls {
    public static int environment = 255;

    public static String getBdsUrl() {
        switch (environment) {
            case 2:
                return "https://bds-sg.byteoversea.com";
            case 3:
                return "https://bds-va.byteoversea.com";
            default:
                return "";
        }
    }

    /**
     * Only the write is synchronized; the getters read the public field without locking, and
     * callers can also assign it directly.
     */
    public static synchronized void setEnvironment(int env) {
        environment = env;
    }

    public static String getSdfpUrl() {
        switch (environment) {
            case 2:
                return "https://sdfp-sg.byteoversea.com";
            case 3:
                return "https://sdfp-va.byteoversea.com";
            default:
                return "";
        }
    }
}
