package com.tuya.smart;

import android.net.Uri;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A drawee controller builder that loads nothing: pictures are not drawn here. Tests hand it to
 * SimpleDraweeView.initialize.
 */
public final class NoPicture extends AbstractDraweeControllerBuilder<NoPicture, Object, Object, Object> {

    public NoPicture() {
        super(RuntimeEnvironment.getApplication(), Collections.emptySet());
    }

    @Override
    public NoPicture setUri(Uri uri) {
        return this;
    }

    @Override
    public NoPicture setUri(String uri) {
        return this;
    }

    @Override
    public AbstractDraweeController build() {
        return null;
    }

    @Override
    protected AbstractDraweeController obtainController() {
        return null;
    }

    @Override
    protected DataSource<Object> getDataSourceForRequest(DraweeController controller, String controllerId,
                                                         Object imageRequest, Object callerContext, CacheLevel cacheLevel) {
        return null;
    }
}
