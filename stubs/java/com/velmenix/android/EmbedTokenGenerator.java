// Stand-in for the Velmenix player SDK (see VelmenixPlayer): the app's source of player tokens.
package com.velmenix.android;

import java.util.List;

public interface EmbedTokenGenerator {
    void getTokenForEmbedCodes(List<String> embedCodes, EmbedTokenGeneratorCallback callback);
}
