/*
 * Holds the HttpClient owner, socket channel, connection configuration and SSLEngine of one
 * connection in final fields set by the constructor, with no further behavior.
 */
package app.net;

import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLEngine;

public class SslConnection {
    public final HttpClient owner;

    public final SocketChannel channel;

    public final ConnectionConfig handler;

    public final SSLEngine engine;

    public SslConnection(HttpClient httpClient, SocketChannel channel, ConnectionConfig connectionConfig,
            SSLEngine sSLEngine) {
        super();
        this.owner = httpClient;
        this.channel = channel;
        this.handler = connectionConfig;
        this.engine = sSLEngine;
    }

}
