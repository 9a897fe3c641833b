/*
 * Holds the process-wide template configuration, parsed with fastjson from a JSON asset. getConfig
 * loads the default asset on first use; calling load earlier makes another asset the configuration
 * instead.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.mistbase.bean.PageBean;
import com.tuya.smart.router.RouterApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the template configuration from an asset once per process.
 */
public class AppConfigManager {

    private static final String DEFAULT_CONFIG = "mist_style1_config.json";

    private static final AppConfigManager instance = new AppConfigManager();

    private MistConfigBean config;

    public static AppConfigManager getInstance() {
        return instance;
    }

    public boolean isLoaded() {
        return config != null;
    }

    public void load(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream. It never returns 0 for this non-empty
            // buffer, so the loop ends only at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The whole asset is decoded as UTF-8 before parsing, and calling load again replaces
            // the previous configuration.
            config = JSON.parseObject(out.toString("UTF-8"), MistConfigBean.class);
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so getConfig throws
            // rather than returning null.
            throw new IllegalStateException("no template config " + assetName, e);
        }
    }

    /**
     * The loaded configuration; the default one is loaded on first use.
     */
    public MistConfigBean getConfig() {
        if (config == null) {
            // RouterApp.getInstance() supplies the context here, since getConfig takes none.
            load(RouterApp.getInstance(), DEFAULT_CONFIG);
        }
        return config;
    }

    /**
     * The templates of the home's device list.
     */
    public PageBean getPageBean() {
        return getConfig().getDevList();
    }
}
