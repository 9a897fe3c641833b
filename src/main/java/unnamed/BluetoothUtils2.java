/*
 * Static Bluetooth helpers that share one default adapter, fetched lazily and cached. The state
 * and enabled checks both go through getAdapter, so without an adapter the state reads 0 and
 * enabled is false. The LE check uses no adapter: it needs two permission checks to pass and then
 * asks the package manager for a system feature.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import com.syteno.stencil.utils.CheckPermissionUtils;

public class BluetoothUtils2 {
	private static BluetoothAdapter adapter;

	public static boolean isBluetoothLeSupported(Context context) {
		boolean result = false;

		if (!CheckPermissionUtils.checkIsRegistPer(context, "android.permission.BLUETOOTH_ADMIN")) {
			return result;
		}

		if (!CheckPermissionUtils.checkIsRegistPer(context, "android.permission.BLUETOOTH")) {
			return result;
		}

		// Below API 18 the feature is not queried and the result stays false.
		if (Build.VERSION.SDK_INT >= 18) {
			result = context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
		}
		return result;

	}

	public static boolean isBluetoothEnabled() {
		return getBluetoothState() == BluetoothAdapter.STATE_ON;
	}

	public static int getBluetoothState() {
		BluetoothAdapter mAdapter = getAdapter();
		int result = 0;
		if (mAdapter != null) {
			result = mAdapter.getState();
		}

		return result;

	}

	public static BluetoothAdapter getAdapter() {
		if (adapter == null) {
			adapter = BluetoothAdapter.getDefaultAdapter();
		}

		return adapter;
	}
}
