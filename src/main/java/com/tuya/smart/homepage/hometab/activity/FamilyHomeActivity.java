/*
 * Hosts the home screen: a paged fragment container with a bottom navigation bar, plus an upgrade
 * panel. onCreate first asks the user SDK whether a version upgrade is needed. If so, the upgrade
 * panel runs until upgradeVersion succeeds, and the normal setup happens only then; otherwise
 * setup starts at once. Setup builds HomePresenter and the views. After that, tab changes flow one
 * way: taps, intents and activity results call the presenter's selectTab, and the presenter calls
 * back onItem/offItem on this activity. Those callbacks move both the pager and the nav bar, so
 * the two stay in step.
 */
package com.tuya.smart.homepage.hometab.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.bean.NavBarConfig;
import com.tuya.smart.homepage.hometab.adapter.BaseMistHomeAdapter;
import com.tuya.smart.homepage.hometab.adapter.FamilyMistHomeAdapter;
import com.tuya.smart.homepage.hometab.bean.TabInfoBean;
import com.tuya.smart.homepage.hometab.view.IHomeView;
import com.tuya.smart.homepage.hometab.widget.FamilyNavBar;
import com.tuya.smart.homepage.hometab.widget.INavBar;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.widget.NoScrollViewPager;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.config.TuyaAppConfig;
import com.syteno.stencil.location.TuyaLocationManager;
import com.syteno.stencil.utils.LogUpLoadUtils;
import com.syteno.stencil.utils.LoginHelper;

import java.util.List;

import unnamed.AppRouteBusiness;
import unnamed.HomePresenter;
import unnamed.ResourceUtils;
import unnamed.ViewPagerScrollManager;

public class FamilyHomeActivity extends BaseActivity implements IHomeView {

    private static final String TAG = "MistHomeActivity";
    private static final int BASE_CHILDCOUNT = 3;//navbar 在xml中的子childcount

    /**
     * Passed to setOffscreenPageLimit in containerInit.
     */
    private static final int SCREEN_PAGE_LIMIT = 2;
    /**
     * Request code for the gesture-password check started in onResume and matched in
     * onActivityResult.
     */
    private static final int REQUEST_GESTURE_CHECK = 99;
    private NoScrollViewPager mFragmentContainer;
    /**
     * Created in containerInit, so it stays null while an upgrade is pending; the null checks in
     * onActivityResult and onBackPressed rely on that.
     */
    private BaseMistHomeAdapter mMistHomeAdapter;
    private HomePresenter mHomePresenter;
    private View mRl_upgrading, mRl_upgrade_finish, mRl_error;
    private Button mBtn_retry;
    private Button mBtn_down;
    private SimpleDraweeView mIv_loading;
    private TextView mTv_logout;
    private INavBar mNarBar;

    /**
     * Defaults only: navbarColorInit replaces both colors before the nav bar is built.
     */
    protected int mFuncBarTextNormalColor = 0xffAC9CAC;
    protected int mFuncBarTextSelectColor = 0xffFF3B20;

    /**
     * Set to true as soon as the check is launched, so the check runs at most once per instance
     * and is not started again on each resume.
     */
    private boolean mIsGesturePass = false;

    public void setmFragmentContainer(NoScrollViewPager mFragmentContainer) {
        this.mFragmentContainer = mFragmentContainer;
    }

    public NoScrollViewPager getmFragmentContainer() {
        return mFragmentContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_activity_mist_home);
        LoginHelper.afterLogin();
        TuyaLocationManager.getInstance(TuyaSdk.getApplication()).updateLocaltion();
        LogUpLoadUtils.getInstance(this);
        L.logToServer(TAG, "onCreate");
        new AppRouteBusiness().notifyEnterApp(this);
        // mHomePresenter stays null until the upgrade finishes, which is why onNewIntent checks
        // for null.
        boolean needUpgrade = TuyaHomeSdk.getUserInstance().checkVersionUpgrade();
        if (needUpgrade) {
            upgrade();
        } else {
            initPresenter();
            initView();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls, such as in tabSelectInit, see the
        // newest extras.
        setIntent(intent);
        if (mHomePresenter == null) {
            return;
        }
        int tab = mHomePresenter.getTabFromIntent(intent);
        mHomePresenter.selectTab(tab, false);
    }

    //处理升级
    private void upgrade() {
        mRl_upgrading = findViewById(R.id.rl_upgrading);
        mRl_upgrade_finish = findViewById(R.id.rl_upgrade_finish);
        mRl_error = findViewById(R.id.rl_error);
        mBtn_down = (Button) findViewById(R.id.btn_down);
        mBtn_retry = (Button) findViewById(R.id.btn_retry);
        mIv_loading = (SimpleDraweeView) findViewById(R.id.iv_loading);
        mTv_logout = (TextView) findViewById(R.id.tv_logout);
        mRl_upgrading.setVisibility(View.VISIBLE);
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + getPackageName() + "/" + R.drawable.homepage_anim_upgrade))
                .setAutoPlayAnimations(true)
                .build();
        mIv_loading.setController(mDraweeController);
        upgradeData();

        mBtn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error panel before retrying. upgradeData itself never re-shows the
                // upgrading panel.
                mRl_error.setVisibility(View.GONE);
                upgradeData();
            }
        });

        mTv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.reLogin(FamilyHomeActivity.this, false);
            }
        });
    }

    private void upgradeData() {
        // On error only the error panel stays visible, exposing retry and logout. On success all
        // three panels are hidden and the same two init calls as the non-upgrade path in onCreate
        // run.
        TuyaHomeSdk.getUserInstance().upgradeVersion(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                mRl_error.setVisibility(View.VISIBLE);
                mRl_upgrade_finish.setVisibility(View.GONE);
                mRl_upgrading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                mRl_upgrade_finish.setVisibility(View.GONE);
                mRl_error.setVisibility(View.GONE);
                mRl_upgrading.setVisibility(View.GONE);
                initPresenter();
                initView();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsGesturePass) {
            new AppRouteBusiness().checkGesturePassword(this, REQUEST_GESTURE_CHECK);
            mIsGesturePass = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GESTURE_CHECK) {
            // A result code of 0 is Activity.RESULT_CANCELED, so a cancelled gesture check closes
            // the home screen.
            if (resultCode == 0) {
                finish();
            } else {
                mIsGesturePass = true;
            }
        } else if (requestCode == 12340) {
            // Reselects the presenter's default tab, marked by -1, and then forwards the result to
            // the adapter.
            mHomePresenter.selectTab(-1, false);
            if (mMistHomeAdapter != null) {
                mMistHomeAdapter.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void initPresenter() {
        mHomePresenter = new HomePresenter(this, this);
    }

    /**
     * The order matters: colors must exist before navbarInit passes them on. The pager and nav bar
     * must both exist before tabSelectInit, because selectTab calls back onItem, which uses both.
     */
    private void initView() {
        navbarColorInit();
        containerInit();
        navbarInit();
        tabSelectInit();
    }

    private void containerInit() {
        mMistHomeAdapter = new FamilyMistHomeAdapter(getSupportFragmentManager());
        mFragmentContainer = (NoScrollViewPager) findViewById(R.id.home_fragment_container);
        mFragmentContainer.setOffscreenPageLimit(SCREEN_PAGE_LIMIT);
        mFragmentContainer.setScrollEnabled(false);
        mFragmentContainer.setAdapter(mMistHomeAdapter);
        mFragmentContainer.setIScrollManager(new ViewPagerScrollManager(mFragmentContainer));

    }

    private void navbarInit() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        mNarBar = new FamilyNavBar(this, NavBarConfig.generateFamily());
        mNarBar.navBarInit(mClickListener, mFuncBarTextNormalColor, mFuncBarTextSelectColor);
        FrameLayout fl_main = (FrameLayout) findViewById(R.id.fl_main);
        // FrameLayout draws later children on top. With more than two children the bar goes at
        // index count minus BASE_CHILDCOUNT: with 5 children it lands at index 2, leaving the last
        // three above it. With exactly 3 it lands at index 0. The guard keeps the index from going
        // negative.
        int fl_childCounnt = fl_main.getChildCount();
        if (fl_childCounnt > 2) {
            fl_main.addView(mNarBar.getView(), fl_childCounnt - BASE_CHILDCOUNT, layoutParams);
        } else {
            fl_main.addView(mNarBar.getView(), layoutParams);
        }
    }

    //根据不同的参数，选中对应的tab
    private void tabSelectInit() {
        // The extra is a decimal string. parseInt throws NumberFormatException if it is not
        // numeric. With no extra, -1 is passed.
        String des = getIntent().getStringExtra("TAB_FRGMENT");
        if (!TextUtils.isEmpty(des)) {
            mHomePresenter.selectTab(Integer.parseInt(des), false);
        } else {
            mHomePresenter.selectTab(-1, false);
        }
    }

    protected View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The center button refreshes devices only when the app config does not support
            // scenes. Otherwise it falls through to tab selection like any other item. Every view
            // that reaches the else branch must carry an Integer tag, because the cast and the
            // unboxing fail otherwise.
            if (v.getId() == R.id.rl_center && !TuyaAppConfig.getAppConfigBean(FamilyHomeActivity.this).isSupportScene()) {
                mHomePresenter.refreshDevices();
            } else if (v.getId() == R.id.rl_shop) {
                mHomePresenter.openMall();
            } else {
                int index = (Integer) v.getTag();
                // The true flag animates user taps, while programmatic selections pass false.
                mHomePresenter.selectTab(index, true);
            }
        }
    };

    private void navbarColorInit() {
        // The normal color always comes from color_8A8E91. The selected color comes from the theme
        // attribute navbar_font_color, falling back to orange_58 when the theme does not set it.
        // The TypedArray must be recycled after use.
        TypedArray attr = obtainStyledAttributes(new int[]{R.attr.navbar_font_color});
        mFuncBarTextNormalColor = ResourceUtils.getColor(this, R.color.color_8A8E91);
        mFuncBarTextSelectColor = attr.getColor(0, ResourceUtils.getColor(this, R.color.orange_58));
        attr.recycle();
    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean isTabIndexAvailable(int tabIndex) {
        // Bounds check against the adapter's page count; with four pages, only indices 0 to 3
        // pass.
        return tabIndex >= 0 && tabIndex < mMistHomeAdapter.getCount();
    }

    @Override
    public void onItem(int index, boolean hasAnim) {
        // The nav bar highlight and the pager page move together, so they cannot get out of step.
        this.mNarBar.onItem(index, hasAnim);
        mFragmentContainer.setCurrentItem(index, hasAnim);
    }

    @Override
    public void offItem(int index) {
        this.mNarBar.offItem(index);
    }

    @Override
    public List<TabInfoBean> getTabInfoBeanList() {
        return mMistHomeAdapter.getTabInfoBeanList();
    }

    @Override
    public void setVisibilityOfRedDot(boolean isShow) {
        mNarBar.setVisibilityOfRedDot(isShow);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mMistHomeAdapter != null) {
            mMistHomeAdapter.onBackPressed();
        }
    }

    @Override
    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed (it goes to exitBy2Click); every other key returns false
        // so it is handled elsewhere.
        boolean isKeyDown = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click(); //调用双击退出函数
                break;
            default:
                isKeyDown = false;
                break;
        }
        return isKeyDown;
    }
}
