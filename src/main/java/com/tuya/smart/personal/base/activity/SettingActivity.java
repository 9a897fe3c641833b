/*
 * Builds the settings list from the model's menu rows and acts on taps: the push row asks the
 * model to flip push, the cache row deletes every cache path, the language row opens a
 * single-choice dialog, and any other row opens its uri. The model answers through a SafeHandler
 * whose callback is this activity's handleMessage, which re-reads the rows. The handler must exist
 * before the model, which is given it, and both are released in onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.UrlParser;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.family.adapter.TextRowAdapter;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.utils.DialogUtil;

import java.io.File;

import unnamed.SettingModel;

/**
 * The app's settings: push messages on or off, the voice assistants, about, clearing the caches,
 * the language.
 */
public class SettingActivity extends BaseActivity implements Handler.Callback {

    /**
     * Calls back into this activity; the model is given it so that it can post results such as
     * code 909.
     */
    private SafeHandler mHandler;
    private ISettingModel mModel;
    private TextRowAdapter<MenuBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.personal_settings);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_setting);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TextRowAdapter<>(new TextRowAdapter.Binder<MenuBean>() {
            @Override
            public void bind(MenuBean item, TextView title, TextView subtitle) {
                title.setText(item.getTitle());
                // A mode of 1 shows the on text and 2 the off text; any other value, 0 say, shows
                // the row's own subtitle.
                int switchMode = item.getSwitchMode();
                subtitle.setText(switchMode == 1 ? getString(R.string.personal_on)
                        : switchMode == 2 ? getString(R.string.personal_off) : item.getSubTitle());
            }
        });
        mAdapter.setOnRowClickListener(new TextRowAdapter.OnRowClickListener<MenuBean>() {
            @Override
            public void onRowClick(MenuBean item) {
                onMenuClick(item);
            }
        });
        list.setAdapter(mAdapter);
        mHandler = new SafeHandler(this);
        mModel = new SettingModel(this, mHandler);
        mAdapter.setItems(mModel.getMenuList());
        // Asked last, once the rows are on screen; the answer arrives later through handleMessage.
        mModel.loadPushStatus();
    }

    private void onMenuClick(MenuBean item) {
        switch (item.getTag()) {
            case "start_feedbacksetting_push":
                // Asks for the opposite of what the row shows: mode 1 (on) requests off, and mode
                // 2 or any other mode requests on. The row isn't redrawn here but when the model
                // posts 909.
                mModel.setPushEnabled(item.getSwitchMode() != 1);
                break;
            case "start_othersetting_cache_clear":
                for (String path : mModel.getCachePaths()) {
                    delete(new File(path));
                }
                // The rows are fetched again after the deletion, so the list reflects the model's
                // state afterwards.
                mAdapter.setItems(mModel.getMenuList());
                break;
            case "start_othersetting_lang_switch":
                DialogUtil.showSingleChoiceDialog(this, item.getTitle(), mModel.getLanguages(), mModel.getLanguageIndex(),
                        new DialogUtil.SingleChoiceDialogInterface() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                            }

                            @Override
                            public void onChoose(DialogInterface dialogInterface, int position) {
                                // The dialog opened with getLanguageIndex preselected; the chosen
                                // position goes back to the model before the rows are rebuilt, and
                                // cancelling changes nothing.
                                mModel.setLanguageIndex(position);
                                mAdapter.setItems(mModel.getMenuList());
                            }
                        });
                break;
            default:
                // A row with no matching tag and no uri does nothing when tapped.
                if (item.getUri() != null) {
                    new UrlParser(item.getUri()).startActivity(this);
                }
                break;
        }
    }

    /**
     * Works depth first: children go before their parent, since File.delete removes a directory
     * only when it is empty. listFiles gives null for a plain file, which is then deleted
     * directly.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 909 is the push switch change, so the rows are re-read and the push row shows its new
        // mode; any other message returns false, unhandled here.
        if (msg.what == 909) {
            mAdapter.setItems(mModel.getMenuList());
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((SettingModel) mModel).onDestroy();
        mHandler.destroy();
    }
}
