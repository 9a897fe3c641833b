/*
 * Builds the home tab list once from a JSON asset and caches it in a process-wide singleton.
 * getTabs creates the list on its first call and fills it through loadConfig; later calls return
 * the same list and ignore their arguments. Each top-level entry with type "tab", a non-empty
 * provider and a "tab" object becomes a TabInfoBean. The list is then sorted by that object's sort
 * value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.homepage.hometab.bean.TabInfoBean;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class TabConfigLoader {
    private List<TabInfoBean> tabs;

    private static TabConfigLoader instance;

    public static TabConfigLoader getInstance() {
        if (instance == null) {
            instance = new TabConfigLoader();
        }
        return instance;
    }

    private TabConfigLoader() {

    }

    private void loadConfig(Context mContext, String config) {
        try {
            InputStream inputStream = mContext.getAssets().open(config);

            JSONReader reader = new JSONReader(new InputStreamReader(inputStream, "utf-8"));
            String jsonString = reader.readString();
            inputStream.close();
            JSONObject baseObj = JSONObject.parseObject(jsonString);
            // The entry keys are not used; each value is parsed again as its own JSON object.
            Map<String, Object> objMap = baseObj.getInnerMap();

            for (Object objValue : objMap.values()) {
                JSONObject itemObj = JSONObject.parseObject(String.valueOf(objValue));
                String type = itemObj.getString("type");
                if (type == null) {
                    continue;
                }
                if ("tab".equals(type)) {
                    String provider = itemObj.getString("provider");
                    if (TextUtils.isEmpty(provider)) {
                        continue;
                    }
                    String tabJsonString = itemObj.getString("tab");
                    if (TextUtils.isEmpty(tabJsonString)) {
                        continue;
                    }
                    JSONObject tabObj = JSONObject.parseObject(tabJsonString);
                    // getIntValue yields 0 when sort is missing.
                    int sort = tabObj.getIntValue("sort");
                    String action = tabObj.getString("action");

                    TabInfoBean tabInfoBean = new TabInfoBean();
                    tabInfoBean.setAction(action);
                    tabInfoBean.setIndex(sort);
                    tabInfoBean.setProvider(provider);
                    tabs.add(tabInfoBean);
                }
            }

            if (!tabs.isEmpty()) {
                //依据index来排序
                Collections.sort(tabs, new Comparator<TabInfoBean>() {
                    @Override
                    public int compare(TabInfoBean o1, TabInfoBean o2) {
                        return o1.getIndex() - o2.getIndex();
                    }
                });
            }
        } catch (RuntimeException e) {
            // Runtime exceptions reach the caller. Checked ones, such as a missing asset, are
            // swallowed and leave whatever tabs were added so far.
            throw e;
        } catch (Exception e) {
        }
    }

    public List<TabInfoBean> getTabs(Context context, String config) {
        // The list is assigned before loading, so a failed load still caches an empty or partial
        // list, and later calls return it.
        if (tabs == null) {
            tabs = new ArrayList<>();
            loadConfig(context, config);
        }
        return tabs;
    }
}
