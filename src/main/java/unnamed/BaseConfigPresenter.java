/*
 * Base presenter for device configuration screens: it keeps the view given at construction and
 * forwards message-tip answers and cancellation to it, leaving start and error handling to
 * subclasses.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IBaseConfigView;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipRequestEvent;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

public abstract class BaseConfigPresenter extends BasePresenter implements MessageTipRequestEvent {

    private IBaseConfigView view;

    public BaseConfigPresenter(Context context, IBaseConfigView view) {
        super(context);
        this.view = view;
    }

    /**
     * Hides the tip before sending the response, which echoes the request's id and sender so the
     * requester can match the answer to its request.
     */
    public void handleMessageTipResult(MessageTipRequestEventModel eventModel, boolean isConfirm) {
        view.hideMessageTip();
        EventSender.sendMessageTipResponse(eventModel.getId(), eventModel.getFrom(), isConfirm);
    }

    public void cancelConfig() {
        view.cancelConfigFlow();
    }

    public abstract void onConfigStart();

    public abstract void onConfigError(String code, String error);

}
