/*
 * Hosts a Mist template page of tools. It owns one UsefulToolPresenter and links it with the
 * template's UsefulToolsController once the view has loaded. It then renders and refreshes the
 * tool list, and refreshes again on every resume.
 */
package com.tuya.smart.scene.mist.fragment;

import android.os.Bundle;

import com.tuya.smart.mistbase.fragment.MistReactPageFragment;
import com.tuya.smart.scene.mist.controller.UsefulToolsController;

import unnamed.UsefulToolPresenter;

public class ToolFragment extends MistReactPageFragment {

    private UsefulToolPresenter mPresenter;
    private UsefulToolsController mController;

    /**
     * param1 is stored as the template name and param2 as the scroll flag.
     */
    public static ToolFragment newInstance(String param1, boolean param2) {
        ToolFragment fragment = new ToolFragment();
        Bundle args = new Bundle();
        args.putString("arg_mist_template_name", param1);
        args.putBoolean("arg_mist_need_scroll", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new UsefulToolPresenter(getActivity());
    }

    @Override
    protected void onViewLoadOver() {
        super.onViewLoadOver();
        // The controller exists only after the template view has loaded. The presenter and
        // controller are linked both ways before the first updateView, which reads the presenter's
        // tool items. refreshTools then reloads them.
        mController = (UsefulToolsController) mMistItem.getController();
        mPresenter.setView(mController);
        mController.setPresenter(mPresenter);
        mController.updateView();
        mPresenter.refreshTools();

    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first resume after onCreate, not only when the page returns to the
        // foreground.
        if(mPresenter != null)
            mPresenter.refreshTools();
    }
}
