/*
 * Runs a camera code scan while the screen is in front and turns each read code into a bind
 * request for DeviceScanBindActivity. Scanning starts in onResume and stops in onPause, so the
 * camera is held only while visible. The presenter comes from createPresenter, which the base
 * config activity calls.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;

import com.syteno.stencil.utils.ActivityUtils;

import standin.Camera;
import unnamed.BaseDeviceConfigPresenter;
import unnamed.ScanConfigPresenter;

/**
 * The code scanner ("scan" route), a config screen of ScanConfigPresenter (whose start scans
 * anew): the code the camera reads is the device's, bound by it (DeviceScanBindActivity), and the
 * result goes to whoever opened the scanner.
 */
public class ScanActivity extends BaseDeviceConfigActivity implements Camera.Listener {
    @Override
    protected BaseDeviceConfigPresenter createPresenter() {
        return new ScanConfigPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stopScan in onPause; every return to the front starts a new scan with this
        // screen as the listener.
        Camera.get().startScan(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping on pause releases the listener, so no code is delivered to a screen in the
        // background.
        Camera.get().stopScan(this);
    }

    @Override
    public void onScanned(String text) {
        Intent intent = new Intent(this, DeviceScanBindActivity.class);
        // The raw text read by the camera travels unchanged under this key.
        intent.putExtra("extra_device_scan_code", text);
        // Lets the bind screen's result skip this scanner and reach its caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        ActivityUtils.startActivity(this, intent, 0, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan started from here reports to whoever opened this one.
        setResult(resultCode, data);
        // Closing right after setResult delivers the result at once; the scanner is not reused
        // afterwards.
        finish();
    }
}
