/*
 * Turns two parallel lists, names and ids, into DataBean tags and shows each tag as a plain
 * TextView in a FlowLayout. The tag whose id equals checkedId is highlighted. A tap reports the
 * tag's DataBean to the listener but does not change which tag is checked. After changing checked
 * flags, the caller rebuilds the views through updateDataList or notifyDataSetChanged.
 * getCheckedId reads the result back from the same list.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags with a name and an id, at most one of them checked.
 */
public class TagAdapter extends FlowAdapter {

    /**
     * One tag; tags are equal when their ids are.
     */
    public static class DataBean {
        private final String name;
        private final String id;
        private boolean checked;

        public DataBean(String name, String id, boolean checked) {
            this.name = name;
            this.id = id;
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public boolean equals(Object o) {
            // Both ids pass through String.valueOf, so two tags with null ids compare equal
            // instead of throwing, and hashCode stays consistent with this.
            return o instanceof DataBean && String.valueOf(id).equals(String.valueOf(((DataBean) o).id));
        }

        @Override
        public int hashCode() {
            return String.valueOf(id).hashCode();
        }
    }

    private final Context context;
    private final List<DataBean> data = new ArrayList<>();

    /**
     * Builds the data list at once, so getCount and getView work before the layout is attached.
     */
    public TagAdapter(Context context, List<String> names, List<String> ids, String checkedId) {
        this.context = context;
        fill(names, ids, checkedId);
    }

    /**
     * The ids list sets the number of tags, and names may be shorter. For example, names [A] with
     * ids [1, 2] gives tags A/1 and 2/2, because a missing name falls back to the id. The ids must
     * hold no null entries, since equals is called on each one. A null checkedId checks no tag.
     */
    private void fill(List<String> names, List<String> ids, String checkedId) {
        data.clear();
        for (int i = 0; i < ids.size(); i++) {
            data.add(new DataBean(i < names.size() ? names.get(i) : ids.get(i), ids.get(i), ids.get(i).equals(checkedId)));
        }
    }

    /**
     * Clears and refills the list, then asks the attached layout to rebuild, if there is one.
     */
    public void updateDataList(List<String> names, List<String> ids, String checkedId) {
        fill(names, ids, checkedId);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changing a bean's checked flag here shows after the next
     * notifyDataSetChanged.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * The id of the checked tag, or null.
     */
    public Object getCheckedId() {
        // Returns the first checked tag in list order when more than one is checked.
        for (DataBean bean : data) {
            if (bean.isChecked()) {
                return bean.getId();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(final int position, ViewGroup parent) {
        // Builds a fresh view on every call; no view is reused. The padding values are pixels, not
        // dp.
        TextView tag = new TextView(context);
        final DataBean bean = data.get(position);
        tag.setText(bean.getName());
        tag.setGravity(Gravity.CENTER);
        tag.setPadding(24, 12, 24, 12);
        tag.setSelected(bean.isChecked());
        tag.setTextColor(bean.isChecked() ? Color.WHITE : Color.DKGRAY);
        tag.setBackgroundColor(bean.isChecked() ? Color.rgb(0xFF, 0x5A, 0x28) : Color.rgb(0xEE, 0xEE, 0xEE));
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the DataBean captured for this position, not the index, so the
                    // listener receives the tag itself.
                    itemClickListener.onItemClick(v, bean);
                }
            }
        });
        return tag;
    }
}
