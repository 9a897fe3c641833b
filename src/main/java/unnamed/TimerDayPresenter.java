/*
 * Holds the seven-character repeat mask for the day picker, flips one day per tap, and returns the
 * mask as extra_choose_day, which TimerConditionPresenter.onDayResult reads. setDayMode must run
 * before toggleDay or updateAdapter, because both read the mask.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.adapter.TimerOptionAdapter;

import java.util.ArrayList;

public class TimerDayPresenter extends BasePresenter {
    private Activity activity;
    private String dayMode;
    private ArrayList<Integer> weekdayList;
    private static final int[] weekdayResIds = new int[] {
            R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday
    };


    public TimerDayPresenter(Activity context) {
        this.activity = context;
        initWeekList();
    }

    private void initWeekList() {
        weekdayList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            weekdayList.add(weekdayResIds[i]);
        }
    }

    public void setDayMode(String dayStatus) {
        this.dayMode = dayStatus;
    }

    /**
     * The view's tag must be the ImageView to update. Tapping index 1 of "0100000" reads '1',
     * shows the unchecked icon, and rebuilds "0" + '0' + "00000" into "0000000".
     */
    public void toggleDay(View view, int index) {
        ImageView icon = (ImageView)view.getTag();
        char status = dayMode.charAt(index);
        icon.setImageResource(status == '1' ? R.drawable.scene_timer_uncheck : R.drawable.scene_timer_checked);
        String start = dayMode.substring(0, index);
        String end = index < 7 ? dayMode.substring(index + 1, 7) : "";
        String newStatus = start + (status == '1' ? '0' : '1') + end;
        dayMode = newStatus;
    }

    public void updateAdapter(TimerOptionAdapter adapter) {
        adapter.setOptionList(weekdayList, dayMode);
        adapter.notifyDataSetChanged();
    }

    public void returnResult () {
        Intent intent = new Intent();
        intent.putExtra("extra_choose_day", dayMode);
        // Only sets the result; finishing the activity is left to the caller.
        activity.setResult(Activity.RESULT_OK, intent);
    }

}
