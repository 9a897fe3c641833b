/*
 * Builds React Native bridge values from native data and emits events to JavaScript. toWritableMap
 * and toWritableArray call each other, through put, to copy nested maps and lists of any depth,
 * choosing a bridge type per value. jsonToMap parses text with fastjson and feeds the result into
 * the same path. Schema and panel-config maps get fixed shapes of their own. Each call builds
 * fresh bridge objects.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.List;
import java.util.Map;

/**
 * Panel data as React Native maps and arrays, and native events sent to the panel's JavaScript.
 */
public final class ReactMapConverter {

    private ReactMapConverter() {
    }

    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        // Reaches JavaScript listeners registered on the device event emitter under eventName,
        // with params as the event payload.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /**
     * A JSON object's text as a map; null text gives an empty map.
     */
    public static WritableMap jsonToMap(String json) {
        // A parsed object is a Map, so it goes through toWritableMap like any other map.
        return toWritableMap(json == null ? null : JSON.parseObject(json));
    }

    /**
     * The schema as an array of its data points, each with its fields.
     */
    public static WritableArray toSchemaArray(Map<String, SchemaBean> schemaMap) {
        WritableArray array = Arguments.createArray();
        if (schemaMap != null) {
            // Entries follow the map's own iteration order; only these eight fields are copied,
            // each as text.
            for (SchemaBean bean : schemaMap.values()) {
                WritableMap map = Arguments.createMap();
                map.putString("id", bean.getId());
                map.putString("code", bean.getCode());
                map.putString("name", bean.getName());
                map.putString("mode", bean.getMode());
                map.putString("type", bean.getType());
                map.putString("schemaType", bean.getSchemaType());
                map.putString("iconname", bean.getIconname());
                map.putString("property", bean.getProperty());
                array.pushMap(map);
            }
        }
        return array;
    }

    /**
     * A map (or JSON object) with its values by type: booleans, numbers, text, nested maps and
     * lists; anything else as text.
     */
    public static WritableMap toWritableMap(Object value) {
        WritableMap map = Arguments.createMap();
        // Anything but a Map, null included, gives an empty map. Keys become text through
        // String.valueOf, so a null key becomes "null".
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return map;
    }

    /**
     * Each panel setting as its JSON text.
     */
    public static WritableMap toPanelConfigMap(Map<String, Object> panelConfig) {
        WritableMap map = Arguments.createMap();
        if (panelConfig != null) {
            for (Map.Entry<String, Object> entry : panelConfig.entrySet()) {
                // Each value becomes JSON text: a string abc arrives as "abc" with quotes, and 5
                // as 5. A null value becomes an empty string, not JSON null.
                map.putString(entry.getKey(), entry.getValue() == null ? "" : JSONObject.toJSONString(entry.getValue()));
            }
        }
        return map;
    }

    private static void put(WritableMap map, String key, Object value) {
        if (value == null) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            map.putInt(key, (Integer) value);
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Map) {
            map.putMap(key, toWritableMap(value));
        } else if (value instanceof List) {
            map.putArray(key, toWritableArray((List<?>) value));
        } else {
            map.putString(key, value.toString());
        }
    }

    private static WritableArray toWritableArray(List<?> list) {
        WritableArray array = Arguments.createArray();
        // Applies the same type rules as put to list elements; nested values recurse through
        // toWritableMap and back here.
        for (Object value : list) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof Map) {
                array.pushMap(toWritableMap(value));
            } else if (value instanceof List) {
                array.pushArray(toWritableArray((List<?>) value));
            } else {
                array.pushString(value.toString());
            }
        }
        return array;
    }
}
