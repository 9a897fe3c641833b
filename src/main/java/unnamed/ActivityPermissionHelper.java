/*
 * Answers whether Bluetooth is on and, when it is off, opens the system prompt to turn it on.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

/**
 * Checks that Bluetooth is on, asking the user to turn it on where needed.
 */
public class ActivityPermissionHelper {

    public static boolean isBluetoothEnabled(Context context) {
        return BluetoothUtils2.isBluetoothEnabled();
    }

    /**
     * True when Bluetooth is on; otherwise asks to turn it on, the answer coming back to the
     * activity under the request code, and returns false.
     */
    public static boolean checkPermission(Activity activity, int requestCode) {
        if (isBluetoothEnabled(activity)) {
            return true;
        }
        // The prompt's answer arrives in the activity's onActivityResult as RESULT_OK or
        // RESULT_CANCELED, so the caller must check again there before using Bluetooth.
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        return false;
    }
}
