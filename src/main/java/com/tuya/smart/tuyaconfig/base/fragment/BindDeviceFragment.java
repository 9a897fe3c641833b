/*
 * Base bind page. When its view is created, it builds its presenter from createPresenter and
 * starts binding. The presenter then reports the steps through the show methods, which update one
 * step line. The back key goes to the presenter while it exists, and the presenter is released
 * when the view is destroyed.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

import unnamed.BaseBindDevicePresenter;
import unnamed.ToastUtil;

/**
 * A bind page: starts its pairing when shown and tells its steps; the back key asks first.
 */
public abstract class BindDeviceFragment extends BaseFragment implements IBindDeviceView {
    /**
     * Exists only between onViewCreated and onDestroyView; created anew for each view.
     */
    protected BaseBindDevicePresenter mPresenter;
    private TextView mStep;

    protected abstract BaseBindDevicePresenter createPresenter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_bind_device, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStep = (TextView) view.findViewById(R.id.tv_bind_step);
        mPresenter = createPresenter();
        // Binding starts as soon as the view exists, and mStep is set first so the step callbacks
        // can write to it.
        mPresenter.startBinding();
    }

    @Override
    public void showToast(String tip) {
        ToastUtil.showToast(getActivity(), tip);
    }

    @Override
    public void showBindStart() {
        mStep.setText(R.string.ty_config_step_searching);
    }

    @Override
    public void showDeviceFindTip() {
        mStep.setText(R.string.ty_config_step_found);
    }

    @Override
    public void showBindDeviceSuccessTip() {
        mStep.setText(R.string.ty_config_step_bound);
    }

    @Override
    public void showDeviceInitTip() {
        mStep.setText(R.string.ty_config_step_init);
    }

    @Override
    public boolean onBackDown() {
        // Without a presenter the page lets the back key through; otherwise the presenter decides.
        return mPresenter == null || mPresenter.onBackDown();
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // Released before super, while the view still exists.
            mPresenter.onDestroy();
        }
        super.onDestroyView();
    }
}
