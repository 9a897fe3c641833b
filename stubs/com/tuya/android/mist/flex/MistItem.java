/*
 * Draws an Android layout resource whose views are driven by their tags, where the engine's own
 * item draws the template it downloaded. The constructor finds the layout and builds the
 * controller, render inflates the layout once and binds every view, and updateState merges the new
 * values and binds again.
 */
package com.tuya.android.mist.flex;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.text.MistFontManager;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the template engine's item. A template name maps to a plain layout of the app
 * ("login_guide.mist" or "login_guide" -> R.layout.login_guide). Each view's android:tag holds
 * entries separated by ';':
 * <ul>
 * <li>{@code controller=CLASS} (root only): the controller, built with this item;</li>
 * <li>{@code METHOD[:ARG]}: a click calls controller.METHOD(NodeEvent, ARG);</li>
 * <li>{@code display=METHOD[:ARG]}: called once when the view is first rendered;</li>
 * <li>{@code change=METHOD[:ARG]}: called when the text of a text field changes;</li>
 * <li>{@code text=TEXT}: shown text, {PATH} in it replaced by state values; "@string/x" is a
 * string resource;</li>
 * <li>{@code visible=[!]PATH}, {@code enabled=[!]PATH}, {@code secure=[!]PATH} (password dots),
 * {@code font=NAME} (a MistFontManager typeface).</li>
 * </ul>
 * ARG is $PATH (a state value), a whole number, true/false, k=v,k2=v2 (a map of such values) or a plain string.
 * A PATH is a state key (then a key of the biz data) followed by .key or .index or .property.
 */
public class MistItem {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final MistContext mistContext;
    private final Object bizData;
    private final int layoutId;
    private final Map<String, Object> state = new HashMap<>();
    private ItemController controller;
    private View itemView;
    private boolean stateReady;
    private boolean binding;

    public MistItem(Context context, TemplateModel model, Env env, Object bizData) {
        this.mistContext = new MistContext(context, env);
        this.bizData = bizData;
        String name = model.getName().replaceAll("\\.mist$", "").toLowerCase().replaceAll("[^a-z0-9_]", "_");
        layoutId = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        if (layoutId == 0) {
            throw new IllegalArgumentException("no layout for template " + model.getName());
        }
        String controllerName = entries(rootTag(context)).get("controller");
        if (controllerName != null) {
            try {
                controller = (ItemController) Class.forName(controllerName)
                        .getConstructor(MistItem.class).newInstance(this);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("controller " + controllerName, e);
            }
        } else {
            controller = new ItemController(this);
        }
    }

    public MistContext getMistContext() {
        return mistContext;
    }

    public Object getBizData() {
        return bizData;
    }

    public ItemController getController() {
        return controller;
    }

    public View getItemView() {
        return itemView;
    }

    /** Reads the controller's first state; layout itself is left to Android. */
    public void buildDisplayNode() {
        if (!stateReady) {
            stateReady = true;
            state.putAll(controller.initialState());
        }
    }

    /**
     * Width and height are ignored in this stub, which leaves measuring to Android, whereas the
     * engine's item lays its display node out at that size.
     */
    public void buildDisplayNode(float width, float height) {
        buildDisplayNode();
    }

    /** Inflates the template once, shows the current state and returns the view. */
    public View render(Context context, ViewGroup parent) {
        buildDisplayNode();
        if (itemView == null) {
            itemView = LayoutInflater.from(mistContext.context).inflate(layoutId, parent, false);
            bind(itemView, true);
        } else {
            bind(itemView, false);
        }
        return itemView;
    }

    public void updateState(Map newState) {
        buildDisplayNode();
        state.putAll(newState);
        if (itemView != null) {
            bind(itemView, false);
        }
    }

    private String rootTag(Context context) {
        XmlResourceParser parser = context.getResources().getLayout(layoutId);
        try {
            while (parser.next() != XmlPullParser.START_TAG) {
            }
            return parser.getAttributeValue(ANDROID_NS, "tag");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            parser.close();
        }
    }

    private static Map<String, String> entries(Object tag) {
        Map<String, String> map = new HashMap<>();
        if (tag instanceof String) {
            for (String entry : ((String) tag).split(";")) {
                entry = entry.trim();
                int eq = entry.indexOf('=');
                int colon = entry.indexOf(':');
                if (eq > 0 && (colon < 0 || eq < colon)) {
                    map.put(entry.substring(0, eq), entry.substring(eq + 1));
                } else if (!entry.isEmpty()) {
                    map.put("tap", entry);
                }
            }
        }
        return map;
    }

    private void bind(View view, boolean first) {
        Map<String, String> tag = entries(view.getTag());
        binding = true;
        try {
            show(view, tag);
        } finally {
            binding = false;
        }
        if (first) {
            listen(view, tag);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i), first);
            }
        }
        if (first && tag.containsKey("display")) {
            call(tag.get("display"), view);
        }
    }

    private void show(View view, Map<String, String> tag) {
        if (tag.containsKey("visible")) {
            view.setVisibility(flag(tag.get("visible")) ? View.VISIBLE : View.GONE);
        }
        if (tag.containsKey("enabled")) {
            view.setEnabled(flag(tag.get("enabled")));
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (tag.containsKey("text")) {
                String text = text(tag.get("text"));
                if (!text.contentEquals(textView.getText())) {
                    textView.setText(text);
                }
            }
            if (tag.containsKey("secure")) {
                textView.setTransformationMethod(flag(tag.get("secure"))
                        ? PasswordTransformationMethod.getInstance()
                        : HideReturnsTransformationMethod.getInstance());
            }
            if (tag.containsKey("font") && MistFontManager.getInstance().getTypeface(tag.get("font")) != null) {
                textView.setTypeface(MistFontManager.getInstance().getTypeface(tag.get("font")));
            }
        }
    }

    private void listen(final View view, Map<String, String> tag) {
        final String tap = tag.get("tap");
        if (tap != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call(tap, v);
                }
            });
        }
        final String change = tag.get("change");
        if (change != null && view instanceof TextView) {
            ((TextView) view).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!binding) {
                        call(change, view);
                    }
                }
            });
        }
    }

    private void call(String spec, View view) {
        int colon = spec.indexOf(':');
        String name = colon < 0 ? spec : spec.substring(0, colon);
        Object arg = colon < 0 ? null : arg(spec.substring(colon + 1));
        try {
            Method method = controller.getClass().getMethod(name, NodeEvent.class, Object.class);
            method.invoke(controller, new NodeEvent(view, mistContext), arg);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no controller method " + name, e);
        }
    }

    private Object arg(String text) {
        if (text.startsWith("$")) {
            return value(text.substring(1));
        }
        if (text.matches("-?\\d+")) {
            return Integer.valueOf(text);
        }
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        if (text.contains("=")) {
            Map<String, Object> map = new HashMap<>();
            for (String pair : text.split(",")) {
                int eq = pair.indexOf('=');
                map.put(pair.substring(0, eq), arg(pair.substring(eq + 1)));
            }
            return map;
        }
        return text;
    }

    private boolean flag(String path) {
        boolean not = path.startsWith("!");
        Object value = value(not ? path.substring(1) : path);
        boolean on = value instanceof Boolean ? (Boolean) value
                : value != null && !"".equals(value) && !"false".equals(value);
        return on != not;
    }

    private String text(String template) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < template.length()) {
            int open = template.indexOf('{', i);
            int close = open < 0 ? -1 : template.indexOf('}', open);
            if (close < 0) {
                out.append(template.substring(i));
                break;
            }
            out.append(template, i, open);
            Object value = value(template.substring(open + 1, close));
            out.append(value == null ? "" : String.valueOf(value));
            i = close + 1;
        }
        String text = out.toString();
        if (text.startsWith("@string/")) {
            Context context = mistContext.context;
            int id = context.getResources().getIdentifier(text.substring(8), "string", context.getPackageName());
            return id == 0 ? text : context.getString(id);
        }
        return text;
    }

    private Object value(String path) {
        String[] keys = path.split("\\.");
        Object value = state.get(keys[0]);
        if (value == null && !state.containsKey(keys[0]) && bizData instanceof Map) {
            value = ((Map) bizData).get(keys[0]);
        }
        for (int k = 1; k < keys.length && value != null; k++) {
            value = child(value, keys[k]);
        }
        return value;
    }

    private static Object child(Object value, String key) {
        if (value instanceof Map) {
            return ((Map) value).get(key);
        }
        if (value instanceof List) {
            int index = Integer.parseInt(key);
            List list = (List) value;
            return index < list.size() ? list.get(index) : null;
        }
        String cap = Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (String getter : new String[]{"get" + cap, "is" + cap}) {
            try {
                return value.getClass().getMethod(getter).invoke(value);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        try {
            Field field = value.getClass().getField(key);
            return field.get(value);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new IllegalStateException(cause);
    }
}
