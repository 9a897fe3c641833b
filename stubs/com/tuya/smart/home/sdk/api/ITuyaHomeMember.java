package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Stand-in for the vendor home SDK's member manager of a home (unnamed.HomeMemberProxy
 * implements it).
 */
public interface ITuyaHomeMember {

    void updateMember(String name, boolean admin, IResultCallback callback);

    void addMember(long homeId, int countryCode, String userAccount, String name, boolean admin, ITuyaMemberResultCallback callback);

    void removeMember(long memberId, IResultCallback callback);

    void queryMemberList(long homeId, ITuyaGetMemberListCallback callback);
}
