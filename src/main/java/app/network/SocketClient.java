/*
 * Java-WebSocket client that ignores open, message and close events and prints errors. Before
 * reconnecting or closing it polls for buffered outgoing data through drain, so reconnectBlocking
 * and close can first wait up to about a second.
 */
package app.network;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket 客户端
 */
public class SocketClient extends WebSocketClient {

    public SocketClient(URI serverUri) {
        super(serverUri);
    }

    /**
     * With these empty handlers, incoming text messages and open or close events have no effect.
     */
    @Override public void onOpen(ServerHandshake handshake) {}

    @Override public void onMessage(String message) {}

    @Override public void onClose(int code, String reason, boolean remote) {}

    @Override public void onError(Exception ex) {
        ex.printStackTrace();
    }

    /** Connects again once what was sent is written: Java-WebSocket can drop a message sent just before a reconnect or close. */
    @Override public boolean reconnectBlocking() throws InterruptedException {
        drain();
        return super.reconnectBlocking();
    }

    /** Closes once what was sent is written. */
    @Override public void close() {
        try {
            drain();
        } catch (InterruptedException e) {
            // close cannot throw InterruptedException, so an interrupt during draining sets the
            // thread's interrupt flag again and the socket is still closed.
            Thread.currentThread().interrupt();
        }
        super.close();
    }

    /** Waits (for up to a second) until what was sent is written. */
    private void drain() throws InterruptedException {
        // Counts 1 ms sleeps, so there are at most 1000 polls, but each sleep may run longer, so
        // the real wait can exceed a second; an interrupt ends the wait by throwing.
        for (int waited = 0; hasBufferedData() && waited < 1000; waited++) Thread.sleep(1);
    }

}
