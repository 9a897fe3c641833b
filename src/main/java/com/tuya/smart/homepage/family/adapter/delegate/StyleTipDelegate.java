/*
 * Base for Mist-template rows that show a style tip. It builds holders the way the device
 * delegates do, but passes the presenter only when the template's controller is a
 * FamilyHomeListController. Templates with other controllers are therefore accepted instead of
 * failing a cast. Holders are created as FewStyleDevDelegate.ViewHolder.
 */
package com.tuya.smart.homepage.family.adapter.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.homepage.controller.FamilyHomeListController;
import com.tuya.smart.homepage.family.bean.IHomeUIItem;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.MistItemDelegate;

public abstract class StyleTipDelegate extends MistItemDelegate {

    public StyleTipDelegate(String templateModelId, LayoutInflater inflater, WeakReference<Context> weakReference, Env env) {
        super(templateModelId, inflater, weakReference, env);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        MistItem mistItem = createItem(this.templateModel);

        // This is a checked cast, so a template whose controller is another type still gets a
        // holder, just without the presenter.
        if(mistItem.getController() instanceof FamilyHomeListController){
            ((FamilyHomeListController)mistItem.getController()).setPresenter(presenter);
        }
        // Uses the device delegate's holder type, whose update expects a HomeItemUIBean, rather
        // than the ViewHolder nested below.
        return new FewStyleDevDelegate.ViewHolder(inflateView(parent,mistItem));
    }

    @Override
    protected void onBindViewHolder(@NonNull Object o, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        // Unchecked cast, so the adapter's data must be a List of IHomeUIItem.
        List<IHomeUIItem> list = (List<IHomeUIItem>) o;
        bindStyleTip(list, position, holder, payloads);
    }

    protected void bindStyleTip(@NonNull List<IHomeUIItem> list, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads){

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
