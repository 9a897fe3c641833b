/*
 * Presenter that links MistRefreshModel events to an IFragmentRefreshView: the constructor stores
 * the view and calls initEventBus, and each event arriving in onEvent calls the view's
 * refreshMist.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.mist.event.FragmentRefreshEvent;
import com.tuya.smart.personal.mist.view.IFragmentRefreshView;

public class FragmentRefreshPresenter extends BasePresenter implements FragmentRefreshEvent {

    private IFragmentRefreshView view;

    public FragmentRefreshPresenter(Context context, IFragmentRefreshView view) {
        this.view = view;
        initEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(MistRefreshModel mistRefreshModel) {
        view.refreshMist();
    }
}
