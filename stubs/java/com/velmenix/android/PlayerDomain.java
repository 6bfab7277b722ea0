// Stand-in for the Velmenix player SDK (see VelmenixPlayer): the domain the player says it plays
// for; the stand-in asks no server, so it is not kept.
package com.velmenix.android;

public class PlayerDomain {
    public PlayerDomain(String domain) {
    }
}
