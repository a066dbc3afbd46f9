// Stands in for the shipped WebSocket client (b.a.f.b_2), handing on to Java-WebSocket's
// WebSocketClient held in j.
package b.a.f;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class b_2 {
    /** The connection; j.b() tells whether it is open. */
    public final a j;

    public b_2(URI serverUri) {
        j = new a(serverUri);
    }

    /** Connects without waiting. */
    public void d() {
        j.connect();
    }

    public boolean f() {
        return j.isClosed();
    }

    /** Connects again, once what was sent is written, and waits until the connection is open or has failed. */
    public boolean i() throws InterruptedException {
        drain();
        return j.reconnectBlocking();
    }

    public void a(String text) {
        j.send(text);
    }

    /** Closes once what was sent is written. */
    public void c() {
        try {
            drain();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        j.close();
    }

    /** Waits (for up to a second) until what was sent is written: Java-WebSocket can drop a message sent just before a close or reconnect. */
    private void drain() throws InterruptedException {
        for (int waited = 0; j.hasBufferedData() && waited < 1000; waited++) Thread.sleep(1);
    }

    public static class a extends WebSocketClient {
        a(URI serverUri) {
            super(serverUri);
        }

        public boolean b() {
            return isOpen();
        }

        @Override public void onOpen(ServerHandshake handshake) {}

        @Override public void onMessage(String message) {}

        @Override public void onClose(int code, String reason, boolean remote) {}

        @Override public void onError(Exception ex) {
            ex.printStackTrace();
        }
    }
}
