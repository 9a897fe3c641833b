/*
 * Finishes the given Activity whenever a PageCloseEventModel arrives on the event bus, which the
 * constructor registers for.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class PageClosePresenter extends BasePresenter implements PageCloseEvent {
    private Activity activity;

    public PageClosePresenter(Activity activity) {
        this.activity = activity;
        initEventBus();
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        activity.finish();
    }
}
