/*
 * Loading launcher typed to ProfileListener, whose handler ProfileCallback and SmsCallback notify.
 */
package app.login.request;

import app.loading.LoadingLauncher;
import app.login.callback.ProfileListener;

public class ProfilePresenter extends LoadingLauncher<ProfileListener> {
}
