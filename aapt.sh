#!/usr/bin/env bash
# Links the app's resources with those of the support library AARs into target/app.ap_,
# writes R.java for every package that imports R, and puts the AARs' classes on the class path.
set -e
cd "$(dirname "$0")"
t=target; mkdir -p $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=(-S src/main/res)
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" 'classes.jar' 'res/*' -d "$d" 2>/dev/null || true
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
done
rm -rf $t/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages com.facebook.drawee:com.google.android.gms.maps:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.design:com.syteno.stencil:com.tuya.bleconfig:com.tuya.blelib:com.tuya.push.pushmanager:com.tuya.smart.bluemesh:com.tuya.smart.camera:com.tuya.smart.family:com.tuya.smart.homepage:com.tuya.smart.login:com.tuya.smart.panel:com.tuya.smart.personal:com.tuya.smart.push:com.tuya.smart.scene:com.tuya.smart.sociallogin:com.tuya.smart.tuyaconfig:com.tuya.smart.base:com.syteno.sample:com.tuya.smart.jsbridge \
  -J $t/generated-sources/r -F $t/app.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.cyleto.neu.smarthome\n' \
  "$PWD/$t/app.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
