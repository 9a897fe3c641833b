package com.tuya.smart.android.network.http;

/**
 * Stand-in for the vendor SDK's cloud reply: success, the result as JSON text, or an error.
 */
public class BusinessResponse {

    private boolean success;
    private String result;
    private String errorCode;
    private String errorMsg;

    public static BusinessResponse success(String result) {
        BusinessResponse response = new BusinessResponse();
        response.success = true;
        response.result = result;
        return response;
    }

    public static BusinessResponse failure(String errorCode, String errorMsg) {
        BusinessResponse response = new BusinessResponse();
        response.errorCode = errorCode;
        response.errorMsg = errorMsg;
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
