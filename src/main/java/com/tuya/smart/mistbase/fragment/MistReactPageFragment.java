/*
 * Renders one template, named by the "arg_mist_template_name" argument, as a fragment's view. If
 * "arg_mist_need_scroll" is set, it wraps the view in a ScrollView. onViewCreated then calls the
 * onViewLoadOver hook, and onDestroy destroys the item's controller.
 */
package com.tuya.smart.mistbase.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;

/**
 * A fragment that shows one template ("arg_mist_template_name"), in a scroll view when
 * "arg_mist_need_scroll" is set. onViewLoadOver runs once the template is shown.
 */
public class MistReactPageFragment extends BaseFragment {

    protected MistItem mMistItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Env env = new Env();
        // The package name comes from the host activity, so this must run while the fragment is
        // attached.
        env.packageName = getActivity().getPackageName();
        TemplateModel model = new TemplateModel(getArguments().getString("arg_mist_template_name"), null, null);
        // No first data is passed, unlike the activity form, so the template starts empty.
        mMistItem = MistCore.getInstance().createMistItem(getActivity(), model, env, null);
        mMistItem.buildDisplayNode();
        View view = mMistItem.render(getActivity(), container);
        // A missing flag reads as false, so the view is not wrapped.
        if (getArguments().getBoolean("arg_mist_need_scroll")) {
            ScrollView scrollView = new ScrollView(getActivity());
            scrollView.addView(view);
            view = scrollView;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view is returned and attached, so subclasses can look up rendered views
        // here.
        onViewLoadOver();
    }

    /**
     * Empty by default; subclasses override it.
     */
    protected void onViewLoadOver() {
    }

    @Override
    public void onDestroy() {
        // The item is null if onCreateView never ran.
        if (mMistItem != null) {
            mMistItem.getController().destroy();
        }
        super.onDestroy();
    }
}
