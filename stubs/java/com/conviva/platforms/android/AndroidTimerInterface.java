// Stand-in for the Conviva SDK (see com.conviva.api.Client): a platform service, unused as nothing is sent.
package com.conviva.platforms.android;

public class AndroidTimerInterface {
}
