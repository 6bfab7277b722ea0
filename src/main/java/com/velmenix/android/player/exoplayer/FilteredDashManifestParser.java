/*
 * Wraps the library DASH parser so a manifest is trimmed to chosen streams as it is parsed: parse
 * delegates to DashManifestParser and, when a key list was given, returns mpd.copy with those
 * keys. A null list returns the parsed manifest unchanged.
 */
package com.velmenix.android.player.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FilteredDashManifestParser implements ParsingLoadable.Parser<DashManifest> {
    private final DashManifestParser wrapped;
    private final ArrayList<StreamKey> filter;

    public FilteredDashManifestParser(ArrayList<StreamKey> keys) {
        wrapped = new DashManifestParser();
        filter = keys;
    }

    @Override
    public DashManifest parse(Uri uri, InputStream inputStream) throws IOException {
        DashManifest mpd = wrapped.parse(uri,inputStream);
        if (filter != null) {
            mpd = mpd.copy(filter);
        }
        return mpd;
    }
}
