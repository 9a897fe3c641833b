/*
 * Static entry points: the third-party control tiles for a device, loaded through
 * DevicePanelMenuModel, and a mesh auth id and key pair kept in preferences. The pair is made on
 * the first call and reused after that, so later calls return the same values while the
 * preferences hold them.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.List;
import java.util.UUID;

/**
 * The app's links with what is outside it: the voice assistants and services a device works with,
 * and the app's own id and key pair, made once on this phone and kept.
 */
public final class ThirdControlLoader {
    private static final String KEY_UUID = "mesh_auth_uuid";
    private static final String KEY_AUTH = "mesh_auth_key";

    /**
     * Private, so the class holds only static methods.
     */
    private ThirdControlLoader() {
    }

    /**
     * The tiles of the voice assistants and services the device works with.
     */
    public static List<ThirdControlBean> getThirdControlList(Context context, String devId) {
        return new DevicePanelMenuModel(context).getThirdControls(context, devId);
    }

    public static MeshAuthKey.Key getAuthKeyUuid() {
        String uuid = PreferencesUtil.getString(KEY_UUID);
        String authKey = PreferencesUtil.getString(KEY_AUTH);
        // If either value is missing or empty, both are made again together, so a half-stored pair
        // is replaced as a whole.
        if (uuid == null || uuid.isEmpty() || authKey == null || authKey.isEmpty()) {
            // A dashless random UUID has 32 hex characters: the id keeps the first 16 and the key
            // keeps all 32.
            uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            authKey = UUID.randomUUID().toString().replace("-", "");
            PreferencesUtil.set(KEY_UUID, uuid);
            PreferencesUtil.set(KEY_AUTH, authKey);
        }
        return new MeshAuthKey.Key(uuid, authKey);
    }
}
