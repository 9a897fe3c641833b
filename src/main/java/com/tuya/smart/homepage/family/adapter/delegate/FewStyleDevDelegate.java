/*
 * Shows HomeItemUIBean entries of the home list through a Mist template rather than an inflated
 * XML layout. onCreateViewHolder builds a MistItem from the delegate's templateModel, gives its
 * controller the delegate's presenter and wraps the inflated view. Binding then pushes a state map
 * to that controller, holding the item and a first-row flag. The controller must be a
 * BaseIndexItemTemplateController. The view returned by inflateView must carry its MistItem as its
 * tag, because update reads it back from there.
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
import com.tuya.smart.homepage.controller.BaseIndexItemTemplateController;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.bean.IHomeUIItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MistItemDelegate;

public class FewStyleDevDelegate extends MistItemDelegate {
    public FewStyleDevDelegate(String templateModelId, LayoutInflater inflater, WeakReference<Context> weakReference, Env env) {
        super(templateModelId, inflater, weakReference, env);
    }

    @Override
    protected boolean isForViewType(@NonNull Object o, int position) {
        List<IHomeUIItem> list = (List<IHomeUIItem>) o;
        return isHomeItem(list, position);
    }

    protected boolean isHomeItem(@NonNull List<IHomeUIItem> list, int position) {
        // Only entries whose runtime type is HomeItemUIBean, or a subclass of it, are routed to
        // this delegate.
        return list.get(position) instanceof HomeItemUIBean;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // A fresh MistItem is built for each holder, so each row has its own controller and state.
        MistItem mistItem = createItem(this.templateModel);
        ((BaseIndexItemTemplateController)mistItem.getController()).setPresenter(presenter);
        return new ViewHolder(inflateView(parent,mistItem));
    }

    @Override
    protected void onBindViewHolder(@NonNull Object o, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        List<IHomeUIItem> list = (List<IHomeUIItem>) o;
        bindHomeItem(list, position, holder, payloads);
    }

    protected void bindHomeItem(@NonNull List<IHomeUIItem> list, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update(((HomeItemUIBean) list.get(position)),position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * This map is reused across binds of this holder rather than allocated anew each time.
         */
        private Map  mUpdateState = new HashMap();

        /**
         * @param itemView 这里传递的 itemView 都是设配器里面 new 出来的，通过 template 创建
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }


        public void update(HomeItemUIBean data,int position) {
            // Relies on the MistItem being the tag of itemView, so a view built any other way
            // would fail this cast.
            MistItem mItem = (MistItem) itemView.getTag();
            // Clearing drops the keys left by the previous bind before the new ones are put.
            mUpdateState.clear();
            mUpdateState.put("data", data);
            // Only the adapter position decides this flag, not the item. For example, position 0
            // sends isFirst=true and position 3 sends isFirst=false.
            if(position == 0 ){
                mUpdateState.put("isFirst", true);
            }else {
                mUpdateState.put("isFirst", false);
            }
            mItem.getController().updateState(mUpdateState);
        }
    }
}
