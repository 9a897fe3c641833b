/*
 * Shows a shortcut dialog for a numeric data point parsed into a ValueDpOperateBean with min, max
 * and step. When max − min is above 30, a seek bar is shown whose progress is the value minus min.
 * Otherwise plus and minus buttons move the value by step within the bounds, and a text shows the
 * value. Both paths write into operateBean and report through the confirm listener: the seek bar
 * reports when a drag ends, and the buttons on each press.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.tuya.smart.homepage.family.operate.ValueDpOperateBean;
import com.tuya.smart.homepage.shortcut.BaseShortcutManager;

public class ValueShortcutManager extends BaseShortcutManager {
    private View largeModelLayout;
    private View smallModelLayout;
    private TextView largeValueText;
    private TextView currentValueText;
    private SeekBar valueSeekBar;

    @Override
    protected DpOperateBean parseOperateBean(String dp) {
        return parseValueOperateBean(dp);
    }

    public ValueShortcutManager(Activity context, String uiBeanId, String dp, OnShortcutConfirmListener confirmListener) {
        super(context, uiBeanId, dp, confirmListener);
    }

    private int getMax() {
        return ((ValueDpOperateBean) operateBean).getMax();
    }

    private int getMin() {
        return ((ValueDpOperateBean) operateBean).getMin();
    }

    private int getStep() {
        return ((ValueDpOperateBean) operateBean).getStep();
    }

    /**
     * The current dp value must be stored as an Integer, or the cast fails.
     */
    private int getCurrentValue() {
        return (Integer) operateBean.getCurDpValue();
    }

    ValueDpOperateBean parseValueOperateBean(String jasonData) {
        ValueDpOperateBean mData = JSONObject.parseObject(jasonData, ValueDpOperateBean.class);
        return mData;
    }

    @Override
    protected String getTitle() {
        return operateBean != null ? operateBean.getName() : "";
    }

    /**
     * Example: with min 0, max 100 and step 10, adding to 95 gives 105, clamped to 100;
     * subtracting from 5 gives -5, clamped to 0. The value is then stored, confirmed and redrawn.
     */
    private void onStepClick(View v) {
        int value = getCurrentValue();
        if (v.getId() == R.id.iv_add_small) {
            value += getStep();
            if (value > getMax()) {
                value = getMax();
            }
        } else if (v.getId() == R.id.iv_sub_small) {
            value -= getStep();
            if (value < getMin()) {
                value = getMin();
            }
        }
        operateBean.setCurDpValue(value);
        confirmListener.onConfirm(uiBeanId, getShortcutType(), getDevId(), getGroupId());
        refreshContent();
    }

    private void bindStepButton(View contentView, int id) {
        ImageView btn = contentView.findViewById(id);
        // The listener returns false on ACTION_DOWN. The button must therefore be clickable so
        // that its own touch handling consumes the press; without that, the ACTION_UP that
        // triggers the step would never arrive.
        btn.setClickable(true);
        btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                // Acting on ACTION_UP gives one step per tap and no repeat while the button is
                // held.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onStepClick(v);
                    result = true;
                }
                return result;
            }
        });
    }

    @Override
    protected void initContentView(View contentView) {
        bindStepButton(contentView, R.id.iv_add_small);
        bindStepButton(contentView, R.id.iv_sub_small);
        largeModelLayout = contentView.findViewById(R.id.ll_large_model);
        smallModelLayout = contentView.findViewById(R.id.rl_small_model);
        largeValueText = contentView.findViewById(R.id.tv_large_value_num);
        currentValueText = contentView.findViewById(R.id.tv_current_value);
        valueSeekBar = contentView.findViewById(R.id.sb_value_choose);
        // Progress runs from 0 to max − min, so progress p stands for the value min + p.
        valueSeekBar.setMax(getMax() - getMin());
        valueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                operateBean.setCurDpValue(getMin() + progress);
                if ("percent".equals(operateBean.getShowType())) {
                    // Percent is the truncated position in the range: min 0, max 1000 and value
                    // 333 give 33%.
                    int percent = (int) (((float) (getCurrentValue() - getMin())) / (getMax() - getMin()) * 100);
                    largeValueText.setText(String.valueOf(percent) + "%");
                    return;
                }
                largeValueText.setText(operateBean.getCurDpValue().toString());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is reported once when the user lets go, not on every progress change.
                confirmListener.onConfirm(uiBeanId, getShortcutType(), getDevId(), getGroupId());
            }
        });
    }

    @Override
    protected void refreshContent() {
        // Example: min 0, max 100 (a range of 100) uses the seek bar; min 16, max 30 (a range of
        // 14) uses the buttons.
        if (getMax() - getMin() > 30) {
            largeModelLayout.setVisibility(View.VISIBLE);
            smallModelLayout.setVisibility(View.GONE);
            valueSeekBar.setMax(getMax() - getMin());
            // setProgress notifies the listener when progress changes, and that redraws the large
            // value text.
            valueSeekBar.setProgress(getCurrentValue() - getMin());

        } else {
            largeModelLayout.setVisibility(View.GONE);
            smallModelLayout.setVisibility(View.VISIBLE);
            currentValueText.setText(String.valueOf(getCurrentValue()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_dialog_shortcut_value;
    }

    @Override
    protected String getShortcutType() {
        // Builds the type from the current value, boxed as an Integer.
        return operateBean == null ? "" : operateBean.getDps(Integer.valueOf(getCurrentValue()));
    }
}
