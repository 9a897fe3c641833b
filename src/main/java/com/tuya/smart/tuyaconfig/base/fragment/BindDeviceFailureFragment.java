/*
 * Base failure page with retry and help buttons. Retry calls tryConfigDev, which each subclass
 * sends to its own mode's page. The help button shows only when the page has arguments, and it
 * passes them on to ConfigHelpActivity.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.ConfigHelpActivity;

/**
 * A failed pairing: retry (each mode says how), or the help pages of the modes.
 */
public abstract class BindDeviceFailureFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Called on the retry button; each subclass decides which page the flow goes to.
     */
    protected abstract void tryConfigDev();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_bind_failure, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_retry).setOnClickListener(this);
        View help = view.findViewById(R.id.btn_help);
        help.setOnClickListener(this);
        // Hidden when there are no arguments, so the help branch in onClick only runs when
        // getArguments is non-null.
        help.setVisibility(getArguments() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_retry) {
            tryConfigDev();
        } else if (v.getId() == R.id.btn_help) {
            Intent intent = new Intent(getActivity(), ConfigHelpActivity.class);
            // All of the page's arguments become extras of the help screen.
            intent.putExtras(getArguments());
            startActivity(intent);
        }
    }
}
