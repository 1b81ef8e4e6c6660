/*
 * Wraps an HttpCon request in a Runnable: run builds it from the URL, data map and action, waits
 * for its text and hands that to callBack.result.
 */
package com.lorsatix.mplus.fatima.httpTask;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class HttpConRunnable implements Runnable{
    private HttpCallBack callBack;
    private String url = "";
    private HashMap<String, String> mData;
    private String action = "";

    public HttpConRunnable(String url, HashMap<String, String> data, String action, HttpCallBack callBack) {
        this.url = url;
        this.mData = data;
        this.action = action;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        HttpCon httpCon = new HttpCon(url, mData, action);
        String result = "";
        try {
            // get() blocks the running thread; on either caught exception only a stack trace is
            // printed and no callBack method is called.
            result = httpCon.execute().get();
            callBack.result(result);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
