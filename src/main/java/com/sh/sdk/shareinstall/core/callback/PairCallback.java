/*
 * Receives a pairing failure as a code and message string.
 */
package com.sh.sdk.shareinstall.core.callback;

/**
 * 描述：配对回调
 */
public interface PairCallback {

    void onFailure(String code, String message);
}
