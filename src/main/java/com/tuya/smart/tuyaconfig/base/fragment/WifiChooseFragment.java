/*
 * Fills the network name from the presenter and, on Next, passes the name and password to
 * WifiChoosePresenter.confirm. The presenter is built in onViewCreated from the config_type
 * argument, is released in onDestroyView, and answers only through showToast.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;

import unnamed.ToastUtil;
import unnamed.WifiChoosePresenter;

/**
 * The network the device is to join: its name (the phone's by default) and password.
 */
public class WifiChooseFragment extends BaseFragment implements IWifiChooseView {
    private WifiChoosePresenter mPresenter;
    private EditText mSsid;
    private EditText mPassword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_wifi_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the fields are filled, because it supplies the current network name; the
        // arguments must carry config_type.
        mPresenter = new WifiChoosePresenter(getActivity(), this, getArguments().getInt("config_type"));
        mSsid = (EditText) view.findViewById(R.id.et_ssid);
        mPassword = (EditText) view.findViewById(R.id.et_password);
        mSsid.setText(mPresenter.getCurrentSsid());
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, and an empty or blank one stops here with a tip. The
                // password is passed untrimmed, so spaces count and an empty one goes through.
                String ssid = mSsid.getText().toString().trim();
                if (TextUtils.isEmpty(ssid)) {
                    showToast(R.string.ty_config_no_ssid);
                    return;
                }
                mPresenter.confirm(ssid, mPassword.getText().toString());
            }
        });
    }

    @Override
    public void showToast(String tip) {
        // Text tips from the presenter; resource tips go through BaseFragment's showToast.
        ToastUtil.showToast(getActivity(), tip);
    }

    @Override
    public void onDestroyView() {
        mPresenter.onDestroy();
        super.onDestroyView();
    }
}
