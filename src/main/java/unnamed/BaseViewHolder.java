/*
 * Subclasses keep the row view given at construction and fill it from one item in initData,
 * casting the untyped item themselves.
 */
package unnamed;

import android.view.View;

/**
 * Base of the holders of a list row: the row's view and how it shows one item.
 */
public abstract class BaseViewHolder {

    protected View contentView;

    public BaseViewHolder(View contentView) {
        this.contentView = contentView;
    }

    public abstract void initData(Object object);
}
