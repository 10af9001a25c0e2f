/*
 * Request result callback: success gives a code and a JSON body, failure gives a code and a
 * message.
 */
package com.valdarix.treasure.intf;

import com.alibaba.fastjson.JSONObject;

public interface OnRequestDataListener {
    void requestSuccess(int code, JSONObject object);
    void requestFailure(int code, String msg);
}
