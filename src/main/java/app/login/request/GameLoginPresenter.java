/*
 * Loading launcher typed to GameLoginListener, whose handler AgreementUrlCallback and
 * ConfirmCallback notify.
 */
package app.login.request;

import app.loading.LoadingLauncher;
import app.login.callback.GameLoginListener;

public class GameLoginPresenter extends LoadingLauncher<GameLoginListener> {
}
