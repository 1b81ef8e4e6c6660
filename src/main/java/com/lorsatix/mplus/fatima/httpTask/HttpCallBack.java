/*
 * Callback contract: result text on success, plus error and stop notifications.
 */
package com.lorsatix.mplus.fatima.httpTask;

public interface HttpCallBack {
    public void result(String result);
    public void error();
    public void stop();
}
