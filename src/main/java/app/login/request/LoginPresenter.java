/*
 * Loading launcher typed to PhoneLoginListener, whose handler OneKeyLoginCallback notifies.
 */
package app.login.request;

import app.loading.LoadingLauncher;
import app.login.callback.PhoneLoginListener;

public class LoginPresenter extends LoadingLauncher<PhoneLoginListener> {
}
