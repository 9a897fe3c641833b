/*
 * Wraps a gateway list that ZigbeeGatewayListPresenter posts on the SDK bus after each scan
 * update.
 */
package unnamed;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

import java.util.List;

/**
 * The Zigbee gateways waiting on the LAN, as the search found them so far.
 */
public class ZigbeeGatewayListEvent {
    /**
     * Holds the list it was given, not a copy, so later changes to that list show through.
     */
    private final List<HgwBean> gatewayList;

    public ZigbeeGatewayListEvent(List<HgwBean> gatewayList) {
        this.gatewayList = gatewayList;
    }

    public List<HgwBean> getGatewayList() {
        return gatewayList;
    }
}
