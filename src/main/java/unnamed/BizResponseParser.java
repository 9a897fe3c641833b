/*
 * Turns the result text of an ActionResponse into typed values with fastjson, either parsing the
 * whole text or reading one key of a JSON object.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class BizResponseParser {

    public static String getRawResult(ActionResponse bizResponse) {
        return bizResponse.getResult();
    }

    /**
     * 解析Result
     */
    public static <T> T parseResult(ActionResponse bizResponse, Class<T> clazz) {
        return JSON.parseObject(getRawResult(bizResponse), clazz);
    }

    /**
     * 解析Result
     */
    public static <T> T parseResultByKey(ActionResponse bizResponse, Class<T> clazz, String key) {
        // With an empty key, a String target gets the raw text unparsed and any other target
        // parses the whole text; with a key, the text is parsed as a JSON object and that key's
        // value converted. A parse exception marks the response failed with code EXCEPTION and
        // returns null, so a null result plus getSuccess tells a failure from an absent value.
        try {
            if (TextUtils.isEmpty(key)) {
                return clazz == String.class ? (T) getRawResult(bizResponse) : parseResult(bizResponse, clazz);
            }
            JSONObject jsonObject = parseResult(bizResponse, JSONObject.class);
            if (jsonObject != null) {
                return jsonObject.getObject(key, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bizResponse.setSuccess(false);
            bizResponse.setErrorCode("EXCEPTION");
            bizResponse.setErrorMsg("JSON PARSE EXCEPTION");
        }
        return null;
    }

}
