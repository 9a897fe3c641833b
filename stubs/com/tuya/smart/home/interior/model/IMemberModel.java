package com.tuya.smart.home.interior.model;

import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Stand-in for the vendor home SDK's member model type (unnamed.MemberModelImpl implements it):
 * update, add, remove and list members.
 */
public interface IMemberModel {

    void onDestroy();

    void a(String name, boolean admin, IResultCallback callback);

    void a(long homeId, int countryCode, String userAccount, String name, boolean admin, ITuyaMemberResultCallback callback);

    void a(long memberId, IResultCallback callback);

    void a(long homeId, ITuyaGetMemberListCallback callback);
}
