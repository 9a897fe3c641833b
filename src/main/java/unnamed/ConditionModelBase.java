/*
 * Base model that holds the list of condition wrappers for subclasses to fill; it passes the
 * context and handler to BaseModel unchanged.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.syteno.stencil.bean.ConditionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the condition models: the condition choices loaded so far.
 */
public class ConditionModelBase extends BaseModel {

    /**
     * Starts as an empty list, and the getter returns this same list, so anything a subclass adds
     * later shows up in references already handed out.
     */
    protected List<ConditionBeanWrapper> conditionBeanWrappers = new ArrayList<>();

    public ConditionModelBase(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public List<ConditionBeanWrapper> getConditionWrappers() {
        return conditionBeanWrappers;
    }
}
