/*
 * Hands the data point ids and category straight on to MeshDpUtils.getVendorId and returns its
 * answer.
 */
package unnamed;

import java.util.Set;

/**
 * The product code a mesh command for some data points is sent under.
 */
public final class DpSchemaConverter {

    private DpSchemaConverter() {
    }

    public static String convertDps(Set<String> dpIds, String category) {
        return MeshDpUtils.getVendorId(dpIds, category);
    }
}
