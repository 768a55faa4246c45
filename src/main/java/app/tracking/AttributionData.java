/*
 * Immutable holder for one attribution result: a message, network, id, campaign, ad group and
 * creative, each set once in the constructor and exposed by a getter.
 */
package app.tracking;

public class AttributionData {

    private final String message;
    private final String network;
    private final String id;
    private final String campaign;
    private final String adgroup;
    private final String creative;

    /**
     * Arguments are stored exactly as given, with no null checks, so any getter may return null.
     */
    public AttributionData(String message, String network, String id, String campaign, String adgroup, String creative) {
        this.message = message;
        this.network = network;
        this.id = id;
        this.campaign = campaign;
        this.adgroup = adgroup;
        this.creative = creative;
    }

    public String getMessage() {
        return message;
    }

    public String getNetwork() {
        return network;
    }

    public String getId() {
        return id;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getAdgroup() {
        return adgroup;
    }

    public String getCreative() {
        return creative;
    }
}
