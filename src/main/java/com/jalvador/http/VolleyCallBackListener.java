/*
 * Base callback whose hooks do nothing and whose headers are null by default, so subclasses
 * override only what they need.
 */
package com.jalvador.http;

import java.util.Map;

public abstract class VolleyCallBackListener {
    public int connectionId;
    public void onRequestSuccess(String result){

    }

    public void onRequestFail(String errorCode, String errorMessage){

    }

    public Map<String,String> getHeaders(){
        return null;
    }
}
