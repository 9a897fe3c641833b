/*
 * Shows and updates the country on the account-entry step. The stored country is shown at start; a
 * country picked in CountryListActivity is stored and shown in its place. An OK result from any
 * other request closes this step with OK too.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.utils.CountryUtils;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.view.IAccountInputView;

/**
 * The first step of registering or resetting a password: the country of the account typed. When
 * the next step reports it is done, this step closes too.
 */
public class AccountInputPresenter extends BasePresenter {

    public static final int REQUEST_COUNTRY_CODE = 1;

    private final Activity mActivity;
    private final IAccountInputView mView;
    private String mCountryName;

    public AccountInputPresenter(Activity activity, IAccountInputView view) {
        super(activity);
        mActivity = activity;
        mView = view;
        CountryData country = CountryUtils.getCountry(activity);
        mCountryName = country.getCountryName();
        // The last argument tells the view whether the country is unchanged, and at start it
        // always is.
        mView.setCountryInfo(country.getCountryName(), country.getCountryCode(), "", true);
    }

    public void selectCountryCode() {
        mActivity.startActivityForResult(new Intent(mActivity, CountryListActivity.class), REQUEST_COUNTRY_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so a cancelled picker or a cancelled next
        // step leaves everything as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_COUNTRY_CODE && data != null) {
            String name = data.getStringExtra("COUNTRY_NAME");
            CountryUtils.setCountry(name);
            // The flag compares against the previously shown name before mCountryName is updated,
            // so picking the same country again passes true.
            mView.setCountryInfo(name, data.getStringExtra("PHONE_CODE"), "", name.equals(mCountryName));
            mCountryName = name;
        } else {
            // Reached for an OK result from the next step, or for a country result with no data.
            // This step then passes OK back and closes.
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }
}
