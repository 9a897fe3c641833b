/*
 * Shows members with their name as the title and a role label plus account as the subtitle,
 * reusing TextRowAdapter for layout, storage and taps.
 */
package com.tuya.smart.family.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.MemberBean;

import java.util.List;

/**
 * The members of a family: name, and role with account.
 */
public class FamilyMemberAdapter extends TextRowAdapter<MemberBean> {

    public interface OnItemClickListener {
        void onItemClick(MemberBean data);
    }

    public FamilyMemberAdapter(final Context context) {
        super(new Binder<MemberBean>() {
            @Override
            public void bind(MemberBean item, TextView title, TextView subtitle) {
                title.setText(item.getMemberName());
                // A null account leaves just the role label followed by a space.
                subtitle.setText(context.getString(item.isAdmin() ? R.string.family_member_admin : R.string.family_member_common)
                        + " " + (item.getAccount() == null ? "" : item.getAccount()));
            }
        });
    }

    /**
     * Wraps the listener as the row click listener, replacing any set earlier.
     */
    public void setOnItemClick(final OnItemClickListener listener) {
        setOnRowClickListener(new OnRowClickListener<MemberBean>() {
            @Override
            public void onRowClick(MemberBean item) {
                listener.onItemClick(item);
            }
        });
    }

    /**
     * An overload, not RecyclerView's no-argument refresh: it copies the members in through
     * setItems, which then refreshes.
     */
    public void notifyDataSetChanged(List<MemberBean> members) {
        setItems(members);
    }
}
