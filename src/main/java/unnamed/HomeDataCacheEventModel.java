/*
 * Immutable event value that carries only the id of the home whose cached data changed.
 */
package unnamed;

/**
 * The cached data of a home was updated.
 */
public class HomeDataCacheEventModel {
    private final long homeId;

    public HomeDataCacheEventModel(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }
}
