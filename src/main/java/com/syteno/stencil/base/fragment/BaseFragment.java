/*
 * Base fragment that owns the page's Toolbar once initToolbar(view) has found it, usually from
 * onCreateView. setMenu and setTitle work on that Toolbar and throw if it was never found.
 * onBackDown lets the host ask the page before the back key is acted on.
 */
package com.syteno.stencil.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.R;

import unnamed.ToastUtil;

/**
 * Base of the app's fragments: the title bar (a Toolbar, which may hold a toolbar_title text) and
 * short messages.
 */
public class BaseFragment extends Fragment {

    protected Toolbar mToolBar;

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /** Takes the page's title bar (toolbar_top_view) from its view. */
    protected void initToolbar(View view) {
        mToolBar = (Toolbar) view.findViewById(R.id.toolbar_top_view);
    }

    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        setMenu(menuRes);
        mToolBar.setOnMenuItemClickListener(listener);
    }

    /**
     * Clears the menu first, so inflating again replaces the items instead of duplicating them.
     */
    protected void setMenu(int menuRes) {
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(menuRes);
    }

    protected void setTitle(String title) {
        // Prefers the custom toolbar_title text when the layout has one, and falls back to the
        // Toolbar's own title otherwise.
        TextView titleView = (TextView) mToolBar.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        } else {
            mToolBar.setTitle(title);
        }
    }

    /**
     * getActivity() is null once the fragment is detached, so this should only be called while it
     * is attached.
     */
    public void showToast(int resId) {
        ToastUtil.showToast(getActivity(), resId);
    }

    /**
     * The back key reached this page while it is shown; false keeps the page (it handles the key).
     */
    public boolean onBackDown() {
        return true;
    }
}
