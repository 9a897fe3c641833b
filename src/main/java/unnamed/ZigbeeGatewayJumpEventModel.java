/*
 * Holds one devId that ZigbeeGatewayListPresenter reads to open that gateway's page.
 */
package unnamed;

/**
 * Asks to open the page of a gateway just added.
 */
public class ZigbeeGatewayJumpEventModel {
    private final String devId;

    public ZigbeeGatewayJumpEventModel(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
