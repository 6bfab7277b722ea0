// Stand-in for the Conviva SDK (see Client): the client's settings.
package com.conviva.api;

public class ClientSettings {
    public final String customerKey;
    public String gatewayUrl;
    public int heartbeatInterval;

    public ClientSettings(String customerKey) {
        this.customerKey = customerKey;
    }
}
