/*
 * A contact list view whose index scroller is built scrollable, with no index set and its
 * visibility tied to the inherited autoHide flag.
 */
package com.tuya.smart.widget.contact;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ContactScroller;

public class CountryListView extends ContactListView {

    public CountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void createScroller() {
        // The scroller is bound to this view and replaces whatever the inherited mScroller field
        // held.
        mScroller = new ContactScroller(getContext(), this);
        mScroller.setAutoHide(autoHide);
        mScroller.setScrollable(true);
        mScroller.setIndex(-1);
        if (autoHide) {
            mScroller.show();
        } else {
            mScroller.hide();
        }
    }
}
