/*
 * Listens for connectivity broadcasts and, once a network is connected, reconnects the SDK's
 * socket client if it exists and is closed. It reaches the socket through the ReconnectTarget
 * given at construction, which onReceive casts to DanCommonSDK.NetworkStateListener and follows to
 * sdk.mFlashSocketClient.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvanor.sdk.library.DanCommonSDK;
import com.alvanor.sdk.library.utils.LoggerUtils;

/**
 * 网络状态监听
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Marker type with no members; onReceive casts it, so an instance passed in must also be a
     * DanCommonSDK.NetworkStateListener, or a ClassCastException follows.
     */
    public interface ReconnectTarget {
    }

    public final ReconnectTarget socketOwner;

    public NetworkStateReceiver(ReconnectTarget socketOwner) {
        this.socketOwner = socketOwner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // A missing ConnectivityManager or no active network counts as disconnected, so no
        // reconnect is tried.
        boolean connected = netInfo != null && netInfo.isConnected();
        if (socketOwner != null) {
            DanCommonSDK.NetworkStateListener owner = (DanCommonSDK.NetworkStateListener) socketOwner;
            // 网络可用时尝试重连 socket
            if (connected && owner.sdk.mFlashSocketClient != null && owner.sdk.mFlashSocketClient.isClosed()) {
                try {
                    // reconnectBlocking holds the receiving thread until the connection attempt
                    // ends; an interrupt is only printed and the log line is skipped.
                    owner.sdk.mFlashSocketClient.reconnectBlocking();
                    LoggerUtils.d("NetWorkStateReceiver=========================重连成功");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
