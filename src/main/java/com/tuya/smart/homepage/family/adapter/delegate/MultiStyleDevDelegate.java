/*
 * Displays MistHomeBean entries of the home list with a Mist template, mirroring the
 * HomeItemUIBean delegate but matching a different bean type. Holder creation builds a MistItem
 * from templateModel, hands the presenter to its BaseIndexItemTemplateController and wraps the
 * view from inflateView. Each bind sends the controller a state map with the bean under "data"
 * and, under "isFirst", whether the row sits at position 0. The holder expects the view's tag to
 * be its MistItem.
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
import com.tuya.smart.homepage.family.bean.IHomeUIItem;
import com.tuya.smart.homepage.family.bean.MistHomeBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MistItemDelegate;

public class MultiStyleDevDelegate extends MistItemDelegate {
    public MultiStyleDevDelegate(String templateModelId, LayoutInflater inflater, WeakReference<Context> weakReference, Env env) {
        super(templateModelId, inflater, weakReference, env);
    }


    @Override
    protected boolean isForViewType(@NonNull Object o, int position) {
        List<IHomeUIItem> list = (List<IHomeUIItem>) o;
        return isMistHome(list, position);
    }

    protected boolean isMistHome(@NonNull List<IHomeUIItem> list, int position) {
        // Claims a position only when the entry's runtime type is MistHomeBean or a subclass of
        // it.
        return list.get(position) instanceof MistHomeBean;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // One MistItem is built per holder, and a recycled holder keeps reusing it across binds.
        MistItem mistItem = createItem(this.templateModel);
        ((BaseIndexItemTemplateController)mistItem.getController()).setPresenter(presenter);
        return new ViewHolder(inflateView(parent,mistItem));
    }

    @Override
    protected void onBindViewHolder(@NonNull Object o, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        List<IHomeUIItem> list = (List<IHomeUIItem>) o;
        bindMistHome(list, position, holder, payloads);
    }

    protected void bindMistHome(@NonNull List<IHomeUIItem> list, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update(((MistHomeBean) list.get(position)),position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * This raw map is reused by every bind of this holder, so the controller receives the same
         * instance each time.
         */
        private Map mUpdateState = new HashMap();

        /**
         * @param itemView 这里传递的 itemView 都是设配器里面 new 出来的，通过 template 创建
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }


        public void update(MistHomeBean data,int position) {
            // The MistItem is recovered from the view tag rather than kept in a field.
            MistItem mItem = (MistItem) itemView.getTag();
            // The map is emptied first so nothing from the previous bind carries into the new
            // state.
            mUpdateState.clear();
            mUpdateState.put("data", data);
            // For example, the top row at position 0 gets isFirst=true, and every later row, such
            // as position 5, gets false.
            if(position == 0 ){
                mUpdateState.put("isFirst", true);
            }else {
                mUpdateState.put("isFirst", false);
            }
            mItem.getController().updateState(mUpdateState);
        }
    }
}
