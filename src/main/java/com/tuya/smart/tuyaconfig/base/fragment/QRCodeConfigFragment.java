/*
 * Fragment that shows a QR code image with help and confirm buttons and hands all logic to
 * QRCodeConfigPresenter. onViewCreated binds the views and listeners, then builds the presenter
 * from the fragment arguments. Clicks go to presenter methods by view id, and onDestroyView calls
 * the presenter's onDestroy before the view goes away.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IQRCodeView;
import com.syteno.stencil.base.fragment.BaseFragment;

import unnamed.QRCodeConfigPresenter;

public class QRCodeConfigFragment extends BaseFragment implements IQRCodeView {
    private static final String TAG = "QRCodeConfigFragment";
    private ImageView mIvQrCode;
    private QRCodeConfigPresenter mPresenter;
    private Button btnGotoHelp;
    private Button btnGotoConfirm;
    /**
     * Shared by both buttons; any other id is ignored.
     */
    private View.OnClickListener mOnClickLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_help) {
                mPresenter.showHelp(getContext());
            } else if (v.getId() == R.id.btn_confirm) {
                mPresenter.onConfirm(getContext());
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_qrcode_config, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        Bundle data = getArguments();
        // Created after initView, so the views exist before the presenter is given this view. A
        // new presenter is built each time the view is recreated.
        mPresenter = new QRCodeConfigPresenter(getContext(), this, data);
    }


    private void initView(View rootView) {
        mIvQrCode = (ImageView) rootView.findViewById(R.id.iv_qrcode);
        btnGotoHelp = (Button) rootView.findViewById(R.id.btn_help);
        btnGotoHelp.setOnClickListener(mOnClickLisener);
        btnGotoConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
        btnGotoConfirm.setOnClickListener(mOnClickLisener);
    }

    @Override
    public void ShowQRCode(Bitmap bitmap) {
        mIvQrCode.setImageBitmap(bitmap);
    }

    public void refreshQRCode() {

    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView and relies on onViewCreated having created the
        // presenter; otherwise this throws NullPointerException.
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
