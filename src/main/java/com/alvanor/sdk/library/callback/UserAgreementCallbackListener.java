/*
 * Callback with one no-argument method signalling the user agreement was accepted.
 */
package com.alvanor.sdk.library.callback;

public interface UserAgreementCallbackListener {

    void agreementOnSuccess();

}
