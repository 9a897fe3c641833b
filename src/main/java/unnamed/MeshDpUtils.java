/*
 * Turns a category into a product code through MeshUtils and chooses data points by the code's
 * first two hex digits. Each DpParser built by getDpParser holds only the ids its kind supports,
 * so looking up any other id returns null.
 */
package unnamed;

import com.tuya.smart.bluemesh.bean.DpsParseBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Product codes (pcc) of mesh nodes and the data points of each kind of node: the first byte of
 * the code is the kind, 01 lights and 02 plugs. Timer data points (42 to 47) are only written, so
 * a node cannot be asked for them.
 */
public final class MeshDpUtils {

    private MeshDpUtils() {
    }

    /**
     * The code as four hex digits, e.g. "101" gives "0101".
     */
    public static String getPcc(String category) {
        return MeshUtils.toHexString(MeshUtils.toInt(category));
    }

    /**
     * The code that commands for these data points go under: the node's own.
     */
    public static String getVendorId(Set<String> dpIds, String category) {
        return getPcc(category);
    }

    public static DpParser getDpParser(String vendorId) {
        DpParser parser = new DpParser();
        // vendorId also goes through getPcc, and the kind is the first two of its four hex digits.
        // Following the getPcc example, category "101" gives "0101" and kind "01", a light with
        // data points 1 to 5; any kind other than 01 or 02 gets an empty parser.
        String kind = getPcc(vendorId).substring(0, 2);
        if ("01".equals(kind)) {
            parser.add("1", "bool");
            parser.add("2", "enum");
            parser.add("3", "value");
            parser.add("4", "value");
            parser.add("5", "string");
        } else if ("02".equals(kind)) {
            parser.add("1", "bool");
        }
        return parser;
    }

    /**
     * The data points a node of one kind can be asked for.
     */
    public static class DpParser {
        private final Map<String, DpsParseBean> dps = new HashMap<>();

        /**
         * Adding the same id again replaces the earlier entry.
         */
        void add(String dpId, String type) {
            dps.put(dpId, new DpsParseBean(dpId, type, true));
        }

        /**
         * Null when a node of this kind cannot be asked for the data point.
         */
        public DpsParseBean getParseBean(String dpId) {
            return dps.get(dpId);
        }
    }
}
