package com.cyneren.wfx.module.message.im;

/**
 * A lookup run off the main thread: doInBackground fetches for requstCode and the id, then
 * onSuccess or onFailure gets the outcome.
 */
public interface OnDataListener {
    /**
     * Runs off the main thread, per the contract above; UI work belongs in onSuccess or onFailure.
     */
    Object doInBackground(int requstCode, String curentid);

    void onSuccess(int requstCode, Object result);

    void onFailure(int requstCode, int state, Object oErrorMsg);
}
