/*
 * Pairs an int type with a list of DashBoardBean so both can travel together; the list reference
 * is kept exactly as it was passed in.
 */
package unnamed;

import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

public class DashBoardData {
    private int type;
    private ArrayList<DashBoardBean> beans ;

    public DashBoardData(int type, ArrayList<DashBoardBean> beans) {
        this.type = type;
        this.beans = beans;
    }

    public int getType() {
        return type;
    }

    public ArrayList<DashBoardBean> getBeans() {
        return beans;
    }
}
