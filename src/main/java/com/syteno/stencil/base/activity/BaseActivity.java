/*
 * Base activity that applies the common start-up in onCreate: the system bar colour hook, then
 * portrait orientation, then the sign-in check. Subclasses change each step by overriding its
 * hook. The title bar helpers depend on initToolbar having found the Toolbar after the subclass
 * has set its layout. Back-key handling comes in two forms: onPanelKeyDown for screens that take
 * keys themselves, and exitBy2Click for confirming an exit.
 */
package com.syteno.stencil.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import com.syteno.stencil.R;
import com.syteno.stencil.utils.ActivityHashMap;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.ToastUtil;

/**
 * Base of the app's screens: portrait by default, sends a screen that needs a signed-in user to
 * the login screen when nobody is signed in, and drives the title bar (a Toolbar with id
 * toolbar_top_view in the screen's layout).
 */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar mToolBar;
    /** The title bar's colour, as set by setToolBarColor. */
    protected int mTitleBarColor;
    /** The root of a screen that inflates its layout itself. */
    protected View mPanelTopView;
    /**
     * The time of the last unconfirmed back press. It starts at 0, so the first press is always
     * treated as a first press.
     */
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarColor();
        if (isDefaultScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // When nobody is signed in, the screen always finishes, even if no login screen is
        // registered under "login_register". finish() does not stop the subclass's onCreate,
        // though, so code after super.onCreate still runs.
        if (needLogin() && !TuyaHomeSdk.getUserInstance().isLogin()) {
            Class<? extends Activity> login = ActivityHashMap.getInstance().getActivityClass("login_register");
            if (login != null) {
                startActivity(new Intent(this, login));
            }
            finish();
        }
    }

    /** Colours the status bar; screens drawn under it say how. */
    public void initSystemBarColor() {
    }

    public boolean needLogin() {
        return true;
    }

    /** Whether the screen sets its own window look (full screen, no title). */
    protected boolean isUseCustomTheme() {
        return false;
    }

    /** Closes the screen. */
    public void finishActivity() {
        finish();
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected boolean isDefaultScreenOrientation() {
        return true;
    }

    /**
     * Must be called after setContentView, because it looks up the Toolbar in the screen's layout.
     * The helpers that dereference mToolBar (setDisplayHomeAsUpEnabled, setMenu) throw if the
     * Toolbar was not found.
     */
    protected void initToolbar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
        if (mToolBar != null) {
            mToolBar.setTitle(getTitle());
        }
    }

    protected Toolbar getToolBar() {
        return mToolBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    /**
     * Shows the back arrow, which goes back as the phone's back key does.
     */
    protected void setDisplayHomeAsUpEnabled() {
        mToolBar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        mToolBar.setNavigationContentDescription(R.string.back);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * A key the screen handles itself before the default handling; false leaves it.
     */
    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When onPanelKeyDown returns true, the default handling is skipped, because the second
        // call is never evaluated.
        return onPanelKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Back twice within two seconds leaves the screen; the first press only says so.
     */
    protected void exitBy2Click() {
        long now = System.currentTimeMillis();
        // For example, with a first press at 10,000 ms, a second press at 11,500 ms finishes the
        // screen. A second press at 12,500 ms shows the message again and restarts the two-second
        // window.
        if (now - lastBackTime < 2000) {
            finish();
        } else {
            lastBackTime = now;
            ToastUtil.showToast(this, R.string.press_again_to_exit);
        }
    }

    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        // Clears the menu first, so calling this again replaces the menu instead of adding its
        // items twice.
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(menuRes);
        mToolBar.setOnMenuItemClickListener(listener);
    }

    protected void setToolBarColor(int color) {
        // The colour is stored even when no Toolbar exists, so it can be read back later.
        mTitleBarColor = color;
        if (mToolBar != null) {
            mToolBar.setBackgroundColor(color);
        }
    }

    public void showToast(String tip) {
        ToastUtil.showToast(this, tip);
    }

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
