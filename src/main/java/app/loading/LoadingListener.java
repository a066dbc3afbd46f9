package app.loading;

/**
 * <p>LoadingLauncher所绑定的页面回调</p>
 */
public interface LoadingListener {
}
