/*
 * Builds one cloud request per member operation, each marked as needing the user's session, and
 * hands it to Business's asynchronous calls; the listener then receives the parsed answer: a
 * Boolean for update and remove, the new member's id as a Long for add, and a list of
 * MemberResponseBean for the home's members.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.interior.bean.MemberResponseBean;

import java.util.ArrayList;

/**
 * Cloud calls on the members of a home: update, add, remove and list them.
 */
public class MemberBusinessModel extends Business {

    public void updateMember(long memberId, String name, boolean admin, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.member.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("memberId", memberId);
        apiParams.putPostData("name", name);
        apiParams.putPostData("admin", admin);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /** Answers the new member's id. */
    public void addMember(long homeId, int countryCode, String account, String name, boolean admin, ResultListener<Long> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.member.add", "1.0");
        apiParams.setSessionRequire(true);
        // The home goes under the key gid, the same key getMemberList uses, while update and
        // remove name the member by memberId alone.
        apiParams.putPostData("gid", homeId);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("account", account);
        apiParams.putPostData("name", name);
        apiParams.putPostData("admin", admin);
        asyncRequest(apiParams, Long.class, listener);
    }

    public void removeMember(long memberId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.member.delete", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("memberId", memberId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getMemberList(long homeId, ResultListener<ArrayList<MemberResponseBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.member.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", homeId);
        // asyncArrayList is used instead of asyncRequest because the answer is a list, parsed
        // element by element into MemberResponseBean.
        asyncArrayList(apiParams, MemberResponseBean.class, listener);
    }
}
