/*
 * Chooses which DASH streams to keep for offline use and moves that choice between a parsed
 * manifest, a CSV file and manifest parsing. listRepresentationKeys walks a manifest, keeps at
 * most one video representation per video adaptation set and every representation of other sets,
 * and appends each kept key to representationKeys.csv in the offline folder.
 * readRepresentationKeysFromFile turns such a file back into keys, which the filtering parseMpd
 * overload hands to FilteredDashManifestParser to trim a stored manifest to those streams. I/O
 * failures are logged rather than thrown.
 */
package com.velmenix.android.player.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.velmenix.android.util.DebugMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ExoUtils {
    private static final String TAG = ExoUtils.class.getSimpleName();

    /**
     * Keys come out in manifest order: period, then adaptation set, then representation. Each key
     * is also appended to the CSV, so two calls for the same folder write every line twice.
     */
    public static ArrayList<StreamKey> listRepresentationKeys(DashManifest mpd, int bitrate, File offlineFolder) {
        //use defaults
        int bestPeriodIdx = 0;
        // These indices live outside the loops, but bestRepresentation restarts at null for each
        // video set, so that set's first representation always overwrites all three and a key
        // never mixes indices from another set.
        int bestAdaptationIdx = 0;
        int bestRepresentationIdx = 0;

        ArrayList<StreamKey> representationKeys = new ArrayList<>();

        for (int periodIdx = 0; periodIdx < mpd.getPeriodCount(); periodIdx++) {
            Period period = mpd.getPeriod(periodIdx);
            for (int adaptationIdx = 0; adaptationIdx < period.adaptationSets.size(); adaptationIdx++) {
                AdaptationSet adaptationSet = period.adaptationSets.get(adaptationIdx);
                if (adaptationSet.type == C.TRACK_TYPE_VIDEO) {
                    Representation bestRepresentation = null;
                    for (int representationIdx = 0; representationIdx < adaptationSet.representations.size(); representationIdx++) {
                        Representation representation = adaptationSet.representations.get(representationIdx);
                        // Keeps the representation whose bitrate is nearest the target, and the
                        // strict less-than keeps the earlier one on a tie. Example: a target of
                        // 1500000 against 800000, 1400000 and 2000000 gives distances 700000,
                        // 100000 and 500000, so index 1 wins.
                        if (bestRepresentation == null ||
                                (Math.abs(bitrate - representation.format.bitrate) < Math.abs(bitrate - bestRepresentation.format.bitrate))) {
                            bestRepresentation = representation;
                            bestPeriodIdx = periodIdx;
                            bestAdaptationIdx = adaptationIdx;
                            bestRepresentationIdx = representationIdx;
                        }
                    }

                    // Null here only when the video set has no representations, and then nothing
                    // is kept for it.
                    if (bestRepresentation != null) {
                        representationKeys.add(new StreamKey(bestPeriodIdx, bestAdaptationIdx, bestRepresentationIdx));
                        writeRepresentationKeyToCSV(bestPeriodIdx, bestAdaptationIdx, bestRepresentationIdx, offlineFolder);
                    }
                } else {
                    // Non-video sets are not narrowed by bitrate, so none of their representations
                    // is dropped.
                    for (int representationIdx = 0; representationIdx < adaptationSet.representations.size(); representationIdx++) {
                        representationKeys.add(new StreamKey(periodIdx, adaptationIdx, representationIdx));
                        writeRepresentationKeyToCSV(periodIdx, adaptationIdx, representationIdx, offlineFolder);
                    }
                }

            }
        }

        return representationKeys;
    }


    /**
     * Parses a stored manifest, then keeps only the streams in arrayList; a null list leaves it
     * unfiltered. Returns null, after logging, when the file can't be opened or parsing raises an
     * IOException.
     */
    public static DashManifest parseMpd(String url, File mpdFile, ArrayList<StreamKey> arrayList) {
        FilteredDashManifestParser parser = new FilteredDashManifestParser(arrayList);

        FileInputStream fis = null;
        DashManifest manifest = null;
        try {
            fis = new FileInputStream(mpdFile);
            manifest = parser.parse(Uri.parse(url), fis);
            fis.close();
        } catch (IOException e) {
            DebugMode.logE(TAG, "IOException error" + e.getLocalizedMessage(), e);

        } finally {
            try {
                if(fis != null) {
                    // Also reached after a failure, so the stream is released whichever way the
                    // try block ended.
                    fis.close();
                }
            } catch (IOException e) {
                DebugMode.logE(TAG, "IOException error" + e.getLocalizedMessage(), e);
            }
        }

        return manifest;
    }

    /**
     * Same steps as the other overload but without filtering, so every stream in the manifest
     * stays.
     */
    public static DashManifest parseMpd(String url, File mpdFile) {
        DashManifestParser parser = new DashManifestParser();
        FileInputStream fis = null;
        DashManifest manifest = null;
        try {
            fis = new FileInputStream(mpdFile);
            manifest = parser.parse(Uri.parse(url), fis);
            fis.close();
        } catch (IOException e) {
            DebugMode.logE(TAG, "IOException error" + e.getLocalizedMessage(), e);

        } finally {
            try {
                if(fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                DebugMode.logE(TAG, "IOException error" + e.getLocalizedMessage(), e);
            }
        }

        return manifest;
    }


    private static void writeRepresentationKeyToCSV(int period, int adaptationSet, int representation, File offlineFolder) {

        File csvFile = new File(offlineFolder, "representationKeys.csv");

        FileWriter fw = null;
        try {
            // Switch to append mode
            fw = new FileWriter(csvFile, true);
            // One line per key as period,adaptationSet,representation, for example 0,1,2, which
            // readRepresentationKeysFromFile splits back into a StreamKey.
            fw.append(period + "," + adaptationSet + "," + representation + "\n");
            fw.close();
        } catch (IOException e) {
            DebugMode.logE(TAG, "IOException error" + e.getLocalizedMessage(), e);
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                DebugMode.logE(TAG, "IOException error" + e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Reads lines in file order. A missing file is logged and yields an empty list; if reading
     * fails midway, keys read so far are still returned. Only IOException is caught, so every line
     * must hold at least three comma-separated integers.
     */
    public static ArrayList<StreamKey> readRepresentationKeysFromFile(String fileName) {
        ArrayList<StreamKey> representationKeys = new ArrayList<>();

        // delimiter
        String delimiter = ",";
        InputStream in = null;

        try {
            in = new FileInputStream(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = br.readLine()) != null) {
                String[] representationKey = line.split(delimiter);
                representationKeys.add(new StreamKey(Integer.parseInt(representationKey[0]),
                        Integer.parseInt(representationKey[1]),
                        Integer.parseInt(representationKey[2])));
            }
            in.close();
        } catch (IOException e) {
            DebugMode.logE(TAG, "Error in reading representation key from CSV file: " + e.getLocalizedMessage(), e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                DebugMode.logE(TAG, "IOException error" + e.getLocalizedMessage(), e);
            }
        }


        return representationKeys;
    }
}
