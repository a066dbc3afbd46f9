package app.network;

import java.net.URI;

import b.a.f.b_2;

/**
 * WebSocket 客户端
 */
public class SocketClient extends b_2 {

    public SocketClient(URI serverUri) {
        super(serverUri);
    }

}
