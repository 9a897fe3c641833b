/*
 * Shows a shortcut dialog for an enum data point. The dp JSON is parsed into an EnumDpOperateBean,
 * and its display names and range values fill a flow of tags that act as a single choice. Tapping
 * a tag makes it the only checked one and reports the choice at once through the confirm listener,
 * with the shortcut type built from the checked id. initContentView must run before refreshContent
 * or getShortcutType, because both use the adapter it creates.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.tuya.smart.homepage.family.operate.EnumDpOperateBean;
import com.tuya.smart.homepage.shortcut.BaseShortcutManager;
import com.syteno.stencil.adapter.FlowAdapter;
import com.syteno.stencil.adapter.TagAdapter;
import com.syteno.stencil.widget.FlowLayout;

public class EnumShortcutManager extends BaseShortcutManager {
    private TagAdapter tagAdapter;


    @Override
    protected DpOperateBean parseOperateBean(String dp) {
        return parseEnumOperateBean(dp);
    }

    public EnumShortcutManager(Activity context, String uiBeanId, String dp, OnShortcutConfirmListener confirmListener) {
        super(context, uiBeanId, dp, confirmListener);
    }

    /**
     * Used by parseOperateBean to turn the raw dp JSON into the enum bean with fastjson.
     */
    EnumDpOperateBean parseEnumOperateBean(String jasonData) {
        EnumDpOperateBean mData = JSONObject.parseObject(jasonData, EnumDpOperateBean.class);
        return mData;
    }

    @Override
    protected String getTitle() {
        return operateBean != null ? operateBean.getName() : "";
    }

    @Override
    protected void initContentView(View contentView) {
        FlowLayout flexboxLayout = contentView.findViewById(R.id.fbl_enum);

        // The current dp value goes in through String.valueOf, so a null value arrives as the text
        // "null".
        tagAdapter = new TagAdapter(contentView.getContext(),
                ((EnumDpOperateBean) operateBean).getDisplayNameList(),
                ((EnumDpOperateBean) operateBean).getRangList(),
                String.valueOf(operateBean.getCurDpValue())

        );
        tagAdapter.setOnAdapterDataChanged(flexboxLayout);
        tagAdapter.setOnItemClickListener(new FlowAdapter.OnSceneItemClickListener() {
            @Override
            public void onItemClick(View v, Object item) {
                TagAdapter.DataBean data = (TagAdapter.DataBean) item;
                // Toggling the tapped tag and clearing every other tag keeps at most one tag
                // checked; tapping the checked tag again leaves none checked.
                data.setChecked(!data.isChecked());
                for (TagAdapter.DataBean each : tagAdapter.getData()) {
                    if (!each.equals(data)) {
                        each.setChecked(false);
                    }
                }
                tagAdapter.notifyDataSetChanged();
                // Every tap confirms, including a tap that unchecks, and getShortcutType then
                // depends on whatever checked id the adapter reports.
                confirmListener.onConfirm(uiBeanId, getShortcutType(), getDevId(), getGroupId());
            }
        });
        flexboxLayout.setAdapter(tagAdapter);
    }

    @Override
    protected void refreshContent() {
        // Redraws the tags from the current bean; tagAdapter exists only after initContentView.
        tagAdapter.updateDataList(((EnumDpOperateBean) operateBean).getDisplayNameList(),
                ((EnumDpOperateBean) operateBean).getRangList(),
                String.valueOf(operateBean.getCurDpValue()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_dialog_shortcut_enum;
    }

    @Override
    protected String getShortcutType() {
        // With no checked id the type is empty; otherwise the bean's getDps turns the checked id
        // into the type string.
        Object checkedId = tagAdapter.getCheckedId();
        if (checkedId == null) {
            return "";
        } else {
            return operateBean == null ? "" : operateBean.getDps(checkedId);
        }
    }

    @Override
    public String getDevId() {
        return operateBean == null ? "" : operateBean.getDevId();
    }

    @Override
    public long getGroupId() {
        // -1 is returned as the group id when there is no bean.
        return operateBean == null ? -1 : operateBean.getGroupId();
    }
}
