/*
 * Base for the screen of one sharing relation. The constructor reads the relation id from the
 * launching activity's intent, and subclasses do the loading and the renaming. rename opens an
 * input dialog preset with the current name and passes a trimmed, non-empty result to
 * renameShareNickname.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.utils.FamilyDialogUtils;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.view.share.IShareUserInfoView;

/**
 * The page of one person sharing devices (the share's relation id is the "intent_userid" extra):
 * the devices, and a name given to the person.
 */
public abstract class ShareUserInfoPresenter extends BasePresenter {

    protected final Context context;
    protected final IShareUserInfoView view;
    protected final long userId;

    public ShareUserInfoPresenter(Context context, IShareUserInfoView view) {
        this.context = context;
        this.view = view;
        // The context must be an Activity, or the cast throws. A missing extra leaves userId at 0.
        this.userId = ((Activity) context).getIntent().getLongExtra("intent_userid", 0);
    }

    public abstract void loadReceivedShares();

    protected abstract void renameShareNickname(TextView view, String inputText);

    /**
     * Asks for the new name shown in the name view; an empty one is refused.
     */
    public void rename(final TextView nameView) {
        // The title and the message both use the rename string, and the input starts with the name
        // view's current text.
        FamilyDialogUtils.simpleInputDialog((Activity) context, context.getString(R.string.ty_share_rename),
                context.getString(R.string.ty_share_rename), nameView.getText().toString(), null, null,
                new FamilyDialogUtils.DialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean onConfirm(String result) {
                        // A blank or spaces-only entry returns false, so renameShareNickname is
                        // not called. An entry like "  Ann " is passed on as "Ann".
                        if (TextUtils.isEmpty(result.trim())) {
                            return false;
                        }
                        renameShareNickname(nameView, result.trim());
                        return true;
                    }
                });
    }
}
