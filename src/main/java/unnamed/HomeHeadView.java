/*
 * Builds the home page header by inflating a container and adding a DashBoardView created with the
 * same type, then asks that dashboard to load data when a home is chosen. createView must run
 * before loadHome, because the dashboard is only created there.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.view.IHomeHeadView;
import com.tuya.smart.router.TuyaProxy;
import com.syteno.stencil.utils.TemperatureUtils;

public class HomeHeadView implements IHomeHeadView {
    private final Activity activity;
    private TuyaProxy proxy;
    private DashBoardView dashBoard;


    private View rootView;
    private LinearLayout toolsContainer;

    private int type;

    public HomeHeadView(Activity activity,int type) {
        this.activity = activity;
        this.type = type;
    }

    public View createView(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToRoot) {
        rootView = inflater.inflate(R.layout.homepage_layout_head_view, viewGroup, attachToRoot);
        toolsContainer = (LinearLayout) rootView.findViewById(R.id.ll_home_head_view);
        dashBoard = new DashBoardView(activity,type);
        View dashBoardView = dashBoard.createView(inflater, viewGroup, false);
        // The dashboard may return no view, in which case nothing is added to the header.
        if (dashBoardView != null) {
            toolsContainer.addView(dashBoardView);
        }

        return rootView;
    }

    public void loadHome(long homeid) {
        // An id of 0 is treated as no home and triggers no request.
        if (homeid != 0) {
            if (proxy != null) {
                proxy.invoke("getSceneList");
            }
            if (dashBoard != null) {
                JSONObject tempUnit = new JSONObject();
                // The unit is sent as 2 for Fahrenheit and 1 otherwise; with Fahrenheit enabled,
                // the request carries {"tempUnit":2}.
                tempUnit.put("tempUnit", TemperatureUtils.isFahrenheit() ? 2 : 1);
                dashBoard.requestDashBoard(homeid, 3, tempUnit);
            }
        }
    }


}
