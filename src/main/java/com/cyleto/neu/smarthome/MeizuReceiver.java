/*
 * Inherits all Meizu push handling from the Umeng receiver and adds nothing of its own.
 */
package com.cyleto.neu.smarthome;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuReceiver extends UmengMeizuPushReceiver {
}
