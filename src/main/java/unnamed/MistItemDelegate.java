/*
 * Shared base for home list delegates that draw items from a Mist template. The constructor starts
 * downloading the named template, and createItem builds an item bound to an empty JSON object.
 * inflateView renders that item into a FrameLayout from adapter_mist_device_list and tags the
 * frame with the item, so later binding can find it. Subclasses decide view types and binding.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.bean.IHomeUIItem;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * 设备的mist item delegate封装
 */

public abstract class MistItemDelegate extends BaseAdapterDelegate<List<IHomeUIItem>> {
    protected TemplateModel templateModel;
    protected WeakReference<Context> contextRef;
    private Env env;
    protected FamilyHomePresenter presenter;
    private LayoutInflater inflater;

    public MistItemDelegate(String templateName, LayoutInflater inflater, WeakReference<Context> contextRef, Env env) {
        this.contextRef = contextRef;
        this.env = env;
        this.inflater = inflater;
        templateModel = new TemplateModel(templateName, null, null);
        // The download is requested once per delegate, with the context read from the weak
        // reference, so the context must still be alive at construction.
        MistCore.getInstance().downloadTemplate(contextRef.get(), env, Collections.singletonList(templateModel));
    }

    public void setPresenter2(BasePresenter p) {
        // Only a FamilyHomePresenter may be passed; any other presenter type throws
        // ClassCastException here.
        this.presenter = (FamilyHomePresenter) p;
    }

    protected MistItem createItem(TemplateModel templateModel) {
        MistItem mistItem = MistCore.getInstance().createMistItem(contextRef.get(), templateModel, env, new JSONObject());
        mistItem.buildDisplayNode();

        return mistItem;
    }

    protected View inflateView(ViewGroup vg, MistItem mistItem){
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.adapter_mist_device_list, vg, false);
        View v = mistItem.render(contextRef.get(), frameLayout);
        frameLayout.setTag(mistItem);
        // A rendered view may still sit in an earlier parent; it is detached first because addView
        // throws for a view that already has a parent.
        if(v.getParent() != null){
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.removeView(v);
        }
        frameLayout.addView(v);
        return frameLayout;
    }
}
