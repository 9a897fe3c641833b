/*
 * Abstract presenter base whose subclasses provide a Bundle of launch options.
 */
package unnamed;

import android.os.Bundle;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

public abstract class BaseMeshPresenter2 extends BasePresenter {
    public BaseMeshPresenter2() {
    }

    public abstract Bundle getLaunchOptions();
}
