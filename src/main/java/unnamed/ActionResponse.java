/*
 * Holds the outcome of one routed action: result text, success flag, timestamp, error code and
 * message, and the action and provider names copied from the ActionParams at construction.
 * fromObject and fromString both build a successful response stamped with the current time.
 * Non-String results are serialized to JSON first, so the result field holds text.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

public class ActionResponse {

    /**
     * result : 操作的执行结果
     * success : 操作是否成功(Boolean)
     * timestamp : 返回时间戳
     */

    private String result;
    /**
     * Boxed and not set by the constructor, so setSuccess must run before getSuccess, which
     * unboxes it.
     */
    private Boolean success;
    private long timestamp;
    private String errorCode;
    private String errorMsg;
    /**
     * 执行的Action名称
     */
    private String actionName;
    /**
     * 执行的Provider名称
     */
    private String providerName;

    public ActionResponse(ActionParams actionParams) {
        this.actionName = actionParams.getActionName();
        this.providerName = actionParams.getProviderName();
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * A String result is kept as-is through fromString; any other object becomes fastjson text, so
     * a map {a=1} is stored as {"a":1}.
     */
    public static ActionResponse fromObject(Object result, ActionParams actionParams) {
        ActionResponse actionResponse;
        if (result instanceof String) {
            actionResponse = fromString((String) result, actionParams);
        } else {
            actionResponse = new ActionResponse(actionParams);
            actionResponse.setSuccess(true);
            actionResponse.setTimestamp(System.currentTimeMillis());
            actionResponse.setResult(JSONObject.toJSONString(result));
        }
        return actionResponse;
    }

    public static ActionResponse fromString(String result, ActionParams actionParams) {
        ActionResponse actionResponse = new ActionResponse(actionParams);
        actionResponse.setSuccess(true);
        actionResponse.setTimestamp(System.currentTimeMillis());
        actionResponse.setResult(result);
        return actionResponse;
    }

}
