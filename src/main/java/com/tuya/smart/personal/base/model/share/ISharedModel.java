/*
 * Sharing actions that return nothing; each outcome comes back as one of the listed codes, and
 * onDestroy ends the model's work.
 */
package com.tuya.smart.personal.base.model.share;

import java.util.List;

/**
 * Sharing devices. Codes: 50 the people shared with, 51 those sharing with the user, 53 a share
 * added, 49 a share removed, -30 a refusal.
 */
public interface ISharedModel {

    void queryUserShareList2();

    void queryReceivedShareList();

    void addShareByHomeId(long homeId, String countryCode, String account, List<String> devIds);

    void removeUserShare2(String id);

    void removeReceivedShare(String id);

    void onDestroy();
}
