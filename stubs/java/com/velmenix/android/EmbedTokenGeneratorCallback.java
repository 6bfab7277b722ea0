// Stand-in for the Velmenix player SDK (see VelmenixPlayer): takes the token for the player.
package com.velmenix.android;

public interface EmbedTokenGeneratorCallback {
    void setEmbedToken(String token);
}
