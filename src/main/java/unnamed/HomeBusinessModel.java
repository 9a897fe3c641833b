/*
 * Wraps five cloud APIs on homes. Each builds an ApiParams with the API name and version "1.0",
 * marks it as needing a signed-in session, and sends it asynchronously through the inherited
 * Business methods. Results come back only through the ResultListener passed in, parsed into the
 * class given next to the params. The list call uses asyncArrayList to get an ArrayList of beans;
 * the others use asyncRequest with a single bean or Boolean.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.interior.bean.HomeResponseBean;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud calls on the user's homes: list, create, update, remove and order them.
 */
public class HomeBusinessModel extends Business {

    public void getHomeList(ResultListener<ArrayList<HomeResponseBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.location.list", "1.0");
        apiParams.setSessionRequire(true);
        // asyncArrayList is used here because the answer is an array, each element parsed as a
        // HomeResponseBean.
        asyncArrayList(apiParams, HomeResponseBean.class, listener);
    }

    public void addHome(HomeBean bean, List<String> rooms, ResultListener<HomeResponseBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.location.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("name", bean.getName());
        apiParams.putPostData("lon", bean.getLon());
        apiParams.putPostData("lat", bean.getLat());
        apiParams.putPostData("geoName", bean.getGeoName());
        // The room names go under "rooms" next to the home's fields. From bean only the name,
        // coordinates and geoName are read.
        apiParams.putPostData("rooms", rooms);
        asyncRequest(apiParams, HomeResponseBean.class, listener);
    }

    public void updateHome(long homeId, String name, double lon, double lat, String geoName, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.location.update", "1.0");
        apiParams.setSessionRequire(true);
        // The home is addressed by "gid", the same key removeHome uses; sortHomes sends several
        // under "gids".
        apiParams.putPostData("gid", homeId);
        apiParams.putPostData("name", name);
        apiParams.putPostData("lon", lon);
        apiParams.putPostData("lat", lat);
        apiParams.putPostData("geoName", geoName);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void removeHome(long homeId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.location.delete", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", homeId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /** Orders the user's homes as the ids are listed. */
    public void sortHomes(List<Long> homeIds, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.location.sort", "1.0");
        apiParams.setSessionRequire(true);
        // The ids are sent in the order of the list, and that order is the requested order of the
        // homes.
        apiParams.putPostData("gids", homeIds);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
