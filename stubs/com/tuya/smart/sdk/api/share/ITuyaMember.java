package com.tuya.smart.sdk.api.share;

/**
 * Stand-in for the vendor SDK's manager of the people a user shares devices with.
 */
public interface ITuyaMember {

    void addMember(String countryCode, String account, String name, String relation, IAddMemberCallback callback);

    void onDestroy();
}
