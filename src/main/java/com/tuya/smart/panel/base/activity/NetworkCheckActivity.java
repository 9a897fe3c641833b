/*
 * Shows a device's network check. NetworkCheckPresenter reads the device id from the intent and
 * runs the check. It pushes the step list through setCheckData and the running or finished state
 * through setUIAndAnimation. The retry button passes its view id back to the presenter, which runs
 * the check again.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.view.INetworkCheck;

import java.util.List;

import unnamed.NetworkCheckPresenter;

/**
 * The network check of a device: each step with its result and tip, then the overall result.
 */
public class NetworkCheckActivity extends BaseActivity implements INetworkCheck.INetworkCheckView {
    private static final String TAG = "NetworkCheckActivity";
    private LinearLayout mCheckList;
    private TextView mResult;
    private View mCheckAgain;
    private NetworkCheckPresenter mPresenter;

    /**
     * The device id goes under "devId", where the presenter reads it.
     */
    public static void StartCheckNetActivity(Context context, String devId) {
        Intent intent = new Intent(context, NetworkCheckActivity.class);
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_network_check);
        initToolbar();
        setTitle(getString(R.string.ty_device_network_check_immediately));
        setDisplayHomeAsUpEnabled();
        mCheckList = (LinearLayout) findViewById(R.id.ll_check_list);
        mResult = (TextView) findViewById(R.id.tv_check_result);
        mCheckAgain = findViewById(R.id.btn_check_again);
        mCheckAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads mPresenter when clicked, so it works even though the
                // presenter is made after the listener is set.
                mPresenter.onCheckAgainSelected(v.getId());
            }
        });
        // Created last, so every view the presenter may update already exists.
        mPresenter = new NetworkCheckPresenter(this, getIntent(), this);
    }

    @Override
    public void setCheckData(List<NetworkCheckBean> checkList, boolean finished) {
        // Rebuilds all rows on every call.
        mCheckList.removeAllViews();
        for (NetworkCheckBean bean : checkList) {
            View row = getLayoutInflater().inflate(R.layout.panel_item_network_check, mCheckList, false);
            ((TextView) row.findViewById(R.id.tv_check_name)).setText(
                    TextUtils.isEmpty(bean.getResultCheckName()) ? bean.getCheckName() : bean.getResultCheckName());
            TextView tips = (TextView) row.findViewById(R.id.tv_check_tips);
            tips.setText(bean.getCheckTips());
            // An empty tip leaves no blank line.
            tips.setVisibility(TextUtils.isEmpty(bean.getCheckTips()) ? View.GONE : View.VISIBLE);
            // Uses resId when it is non-zero and resBackId otherwise; when both are 0 the layout's
            // background stays.
            int icon = bean.getResId() != 0 ? bean.getResId() : bean.getResBackId();
            if (icon != 0) {
                row.findViewById(R.id.iv_check_state).setBackgroundResource(icon);
            }
            mCheckList.addView(row);
        }
    }

    @Override
    public void setUIAndAnimation(boolean checking, boolean success) {
        // The retry button is hidden while a check runs.
        mCheckAgain.setVisibility(checking ? View.GONE : View.VISIBLE);
        // Shows checking while a check runs, and normal or abnormal once it ends.
        mResult.setText(checking ? R.string.ty_dndr_network_checking
                : success ? R.string.ty_dndr_network_normal : R.string.ty_dndr_network_abnormal);
    }

    @Override
    protected String getPageName() {
        // The tag names the page for the base activity.
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the screen goes.
        mPresenter.onDestroy();
    }
}
