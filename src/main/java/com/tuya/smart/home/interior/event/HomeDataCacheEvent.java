/*
 * Callback contract through which a listener receives each HomeDataCacheEventModel event.
 */
package com.tuya.smart.home.interior.event;

import unnamed.HomeDataCacheEventModel;

/**
 * 家庭缓存数据事件回调
 */
public interface HomeDataCacheEvent {

    void onEventMainThread(HomeDataCacheEventModel event);

}
