package standin;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for React Native's runtime with a device panel's bundle loaded (no JavaScript engine
 * runs here): the panel's script is played by plain views. It asks the panel's native module for
 * the device (getDevInfo) and shows whether it is online and each data point: a switch
 * for each writable boolean one, which publishes through the module (publishDps), the value of
 * the others; "More" opens the device's menu (showDeviceMenu) and "Timer" its timers for the
 * boolean data points (gotoDpAlarm). The events the native side emits (dpDataChange,
 * deviceStateChange) update what it shows.
 */
public final class RnRuntime extends ReactApplicationContext {
    private NativeModule module;
    private boolean destroyed;
    private TextView state;
    private final Map<String, Switch> switches = new HashMap<>();
    private final Map<String, TextView> values = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();

    public RnRuntime(Context context) {
        super(context);
    }

    /** Runs the panel of the bundle at uiPath in the container, with the panel's native module. */
    public void runPanel(String uiPath, NativeModule module, final ViewGroup container) {
        this.module = module;
        call("getDevInfo", (Callback) args -> render((ReadableMap) args[0], container));
    }

    private void call(String name, Object... args) {
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                try {
                    method.invoke(module, args);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
        throw new IllegalStateException("The panel's module has no method " + name);
    }

    private void render(ReadableMap device, ViewGroup container) {
        Context context = container.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        state = new TextView(context);
        showState(device.getBoolean("isOnline"));
        root.addView(state);
        ReadableArray schema = device.getArray("schema");
        ReadableMap dps = device.getMap("dps");
        JSONArray timerDps = new JSONArray();
        for (int i = 0; i < schema.size(); i++) {
            ReadableMap dp = schema.getMap(i);
            final String id = dp.getString("id");
            names.put(id, dp.getString("name"));
            if ("bool".equals(dp.getString("schemaType")) && !"ro".equals(dp.getString("mode"))) {
                Switch toggle = new Switch(context);
                toggle.setText(dp.getString("name"));
                toggle.setChecked(dps.hasKey(id) && !dps.isNull(id) && dps.getBoolean(id));
                toggle.setOnCheckedChangeListener(publisher(id));
                switches.put(id, toggle);
                root.addView(toggle);
                JSONObject timerDp = new JSONObject();
                timerDp.put("dpId", id);
                timerDp.put("dpName", dp.getString("name"));
                timerDp.put("rangeKeys", new Object[]{true, false});
                timerDp.put("rangeValues", new String[]{"On", "Off"});
                timerDps.add(timerDp);
            } else {
                TextView value = new TextView(context);
                values.put(id, value);
                root.addView(value);
                showValue(id, dps.hasKey(id) ? value(dps, id) : "");
            }
        }
        Button more = new Button(context);
        more.setText("More");
        more.setOnClickListener(v -> call("showDeviceMenu"));
        root.addView(more);
        if (!timerDps.isEmpty()) {
            final String timerDpsJson = timerDps.toJSONString();
            Button timer = new Button(context);
            timer.setText("Timer");
            timer.setOnClickListener(v -> call("gotoDpAlarm", timerDpsJson, "", 0, 0));
            root.addView(timer);
        }
        container.addView(root);
    }

    private CompoundButton.OnCheckedChangeListener publisher(final String id) {
        return (button, isChecked) -> {
            WritableMap command = Arguments.createMap();
            command.putBoolean(id, isChecked);
            call("publishDps", command, (Callback) args -> {
            }, (Callback) args -> setChecked(id, !isChecked));
        };
    }

    private void setChecked(String id, boolean checked) {
        Switch toggle = switches.get(id);
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(publisher(id));
    }

    private static Object value(ReadableMap map, String key) {
        switch (map.getType(key)) {
            case Boolean:
                return map.getBoolean(key);
            case Number:
                double number = map.getDouble(key);
                return number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number);
            case String:
                return map.getString(key);
            default:
                return "";
        }
    }

    private void showValue(String id, Object value) {
        values.get(id).setText(names.get(id) + ": " + value);
    }

    private void showState(boolean online) {
        state.setText(online ? "Online" : "Offline");
    }

    /** What the native side emits to the panel's script. */
    private void onEmit(String event, Object data) {
        ReadableMap map = (ReadableMap) data;
        if ("dpDataChange".equals(event)) {
            ReadableMapKeySetIterator keys = map.keySetIterator();
            while (keys.hasNextKey()) {
                String id = keys.nextKey();
                if (switches.containsKey(id)) {
                    setChecked(id, map.getBoolean(id));
                } else if (values.containsKey(id)) {
                    showValue(id, value(map, id));
                }
            }
        } else if ("deviceStateChange".equals(event) && state != null) {
            showState(map.getBoolean("state"));
        }
    }

    /**
     * True until destroy is called, with no catalyst instance behind it, whereas React Native's
     * context answers whether its catalyst instance is set and not yet destroyed.
     */
    @Override
    public boolean hasActiveCatalystInstance() {
        return !destroyed;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Every JavaScript module is a proxy that only hands emit(event, data) to this panel's
        // views and drops any other call with null, whereas React Native's context forwards module
        // calls to the running JavaScript through its catalyst instance.
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class[]{jsInterface}, (proxy, method, args) -> {
            if ("emit".equals(method.getName())) {
                onEmit((String) args[0], args[1]);
            }
            return null;
        });
    }

    /** The panel is closed: no more events reach it. */
    public void destroy() {
        destroyed = true;
    }
}
