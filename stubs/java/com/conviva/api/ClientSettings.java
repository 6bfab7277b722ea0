// Stand-in for the Conviva SDK (see Client): the client's settings.
package com.conviva.api;

public class ClientSettings {
    public String gatewayUrl;
    public int heartbeatInterval;

    public ClientSettings(String customerKey) {
    }
}
