/*
 * Lists the weather conditions the presenter loads and turns a tap into a choice that the
 * presenter records. updateConditionList builds the rows in the same order as mConditions, so a
 * clicked position indexes it directly. A value condition goes through the two askComparison
 * dialogs; any other type gets a single list of its range values. The city label opens the
 * presenter's city chooser and is updated through showCity.
 */
package com.tuya.smart.scene.house.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.view.IConditionListView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.ConditionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConditionListPresenter;
import unnamed.ToastUtil;

/**
 * The weather conditions an automation can watch, in a city: a tap on a value condition asks for
 * its operator and number, a tap on an enum condition for its choice.
 */
public class ConditionListActivity extends BaseActivity implements IConditionListView {

    private ConditionListPresenter mPresenter;
    private TextView mTvCity;
    private ListView mListView;
    /**
     * Replaced by the presenter's list in updateConditionList. It is empty until then, so there
     * are no rows to tap.
     */
    private List<ConditionBeanWrapper> mConditions = new ArrayList<>();

    /** A comparison chosen: its operator and number. */
    public interface OnComparisonListener {
        /**
         * Called only after the typed number has passed the check in askComparison.
         */
        void onComparison(String operator, int value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_smart_scene_weather_condition);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mTvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCityChooser();
            }
        });
        mListView = (ListView) findViewById(R.id.lv_condition);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseCondition(mConditions.get(position));
            }
        });
        mPresenter = new ConditionListPresenter(this, this);
        mPresenter.loadConditionList();
    }

    private void chooseCondition(final ConditionBeanWrapper wrapper) {
        String name = wrapper.getActionRespBean().getProperty().getName();
        // Only the exact string value counts as numeric; every other type, null included, is
        // handled as an enum.
        if ("value".equals(wrapper.getType())) {
            askComparison(this, name, wrapper.getOperators(), new OnComparisonListener() {
                @Override
                public void onComparison(String operator, int value) {
                    mPresenter.chooseValue(wrapper, operator, value);
                }
            });
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(name)
                    .setItems(wrapper.getRangeValues().toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index into getRangeValues, in the order the items were
                            // listed.
                            mPresenter.chooseEnum(wrapper, which);
                        }
                    })
                    .show();
        }
    }

    /** Asks for an operator, then for a whole number (negative ones too). */
    public static void askComparison(final Activity activity, final String title, final List<String> operators,
                                     final OnComparisonListener listener) {
        // Static and given an Activity, so it builds its dialogs without any state of this screen.
        // The number dialog has only an OK button, and backing out of either dialog calls nothing.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(operators.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String operator = operators.get(which);
                        final EditText input = new EditText(activity);
                        // This keyboard setting does not stop an empty entry or a lone minus sign;
                        // the check below rejects those.
                        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        new AlertDialog.Builder(activity)
                                .setTitle(title + " " + operator)
                                .setView(input)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String text = input.getText().toString();
                                        // Accepts at most nine digits with an optional leading
                                        // minus, so parseInt cannot overflow: 999999999 is below
                                        // 2147483647. Empty text, a lone minus or 1234567890 fail
                                        // the match, and the dialog closes with no callback.
                                        if (text.matches("-?\\d{1,9}")) {
                                            listener.onComparison(operator, Integer.parseInt(text));
                                        }
                                    }
                                })
                                .show();
                    }
                })
                .show();
    }

    @Override
    public void updateConditionList(List<ConditionBeanWrapper> conditions) {
        // Keeps the given list itself, so the presenter's list and this field are the same object.
        mConditions = conditions;
        List<String> rows = new ArrayList<>();
        for (ConditionBeanWrapper wrapper : conditions) {
            String unit = ConditionListPresenter.getUnit(wrapper);
            String name = wrapper.getActionRespBean().getProperty().getName();
            // A null unit from getUnit gives the bare name; otherwise the row reads name (unit).
            rows.add(unit == null ? name : name + " (" + unit + ")");
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void showCity(String city) {
        mTvCity.setText(city);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected String getPageName() {
        // Fixed to this class's name instead of getClass(), unlike the scene editor.
        return ConditionListActivity.class.getSimpleName();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
