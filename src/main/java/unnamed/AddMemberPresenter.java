/*
 * Backs the add-member screen. It keeps the selected country name and phone code, seeds them from
 * CountryUtils when the presenter is built, and lets the user change them through the country
 * list. handleActivityResult also reads a picked contact's phone numbers into the account field.
 * addMember passes the finished MemberBean to the model, whose outcome returns through the handler
 * as message 3 on failure or 4 on success. The context must be an Activity, because pages are
 * started from it.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IAddMemberModel;
import com.tuya.smart.family.view.IAddMemberView;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.syteno.stencil.utils.CountryUtils;
import com.syteno.stencil.utils.UmengHelper;

public class AddMemberPresenter extends BasePresenter {

    private IAddMemberView view;
    private Context context;

    /**
     * These fields hold the current country choice. The constructor sets them, and they are
     * replaced whenever the country list returns RESULT_OK.
     */
    private String countryName;
    private String countryCode;
    private IAddMemberModel model;

    public AddMemberPresenter(Context context, IAddMemberView view) {
        this.context = context;
        this.view = view;
        model = new AddMemberModelImpl(context, mHandler);
        loadDefaultCountry();
    }

    private void loadDefaultCountry() {
        CountryData countryData = CountryUtils.getCountry(context);
        countryName = countryData.getCountryName();
        countryCode = countryData.getCountryCode();

        // The final true marks this as the default country; a choice made in the list later passes
        // false instead.
        view.setCountry(countryName, countryCode, true);
    }

    public void openCountryList() {
        // Logs an analytics event, then opens the country list with request code 1, which is the
        // code handleActivityResult matches for the returned country.
        UmengHelper.event(context, "login_country");
        Intent intent = new Intent(context, CountryListActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                //添加成员失败
                Result result1 = (Result) msg.obj;
                view.addMemberFail(result1.error, result1.errorCode);
                break;
            case 4:
                Result result2 = (Result) msg.obj;
                MemberBean bean = (MemberBean) result2.obj;
                view.addMemberSuc(bean);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 处理回调
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // This switches on the request code and then checks the result code inside each branch, so
        // a cancelled pick changes nothing.
        switch (requestCode) {
            case 1:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                // The country list returns the name under COUNTRY_NAME and the dialling code under
                // PHONE_CODE. Both replace the stored values before the view is updated.
                countryName = data.getStringExtra("COUNTRY_NAME");
                countryCode = data.getStringExtra("PHONE_CODE");
                view.setCountry(countryName, countryCode, false);
                break;
            case 2001:
                // 联系人选择的回调
                if (resultCode == Activity.RESULT_OK) {
                    ContentResolver reContentResolverol = context.getContentResolver();
                    Uri contactData = data.getData();
                    if (contactData != null) {
                        // The first query reads the picked contact's display name and _ID. That ID
                        // then selects all of the contact's phone rows from the Phone table.
                        Cursor cursor = reContentResolverol.query(contactData, null, null, null, null);
                        cursor.moveToFirst();
                        String username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = ?", new String[]{String.valueOf(contactId)}, null);
                        // Each non-empty number is passed to updateAccount in turn. A contact with
                        // two numbers therefore produces two calls, and the second number is the
                        // last one the view receives.
                        while (phone.moveToNext()) {
                            String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (!TextUtils.isEmpty(usernumber)) {
                                view.updateAccount(usernumber);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 添加成员
     */
    public void addMember(MemberBean bean) {
        model.addMember(bean);
    }
}
