/*
 * Starts playback of an asset the user is entitled to, choosing how from the number of playable
 * entries. With none it returns silently. With one it either shows the restriction reason as a
 * toast or hands the entry to BPMPageHelper.checkNetworkAndPlay, resuming from the saved bookmark
 * unless the bookmark says to start over. With more than one it opens a dialog whose two buttons
 * pick entry 0 or 1. The two overloads differ only in where the entries come from and which
 * identifier is passed as the third playback argument.
 */
package au.com.peltebex.mylibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.Consume;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.bookmark.BookmarkManager;
import au.com.peltebex.common.BPMPageHelper;
import au.com.peltebex.common.dialog.CustomDialog;
import au.com.peltebex.entitlement.EntitlementManager;
import au.com.peltebex.player.DefaultPlaybackFlowFactory;
import au.com.peltebex.player.PlaybackFlow;

public class MyLibraryUtils {
    /**
     * Uses the entries EntitlementManager reports for the asset and passes each entry's offerId as
     * the third playback argument.
     */
    public static void playAsset(final Context context, final ApigeeAsset apigeeAsset,
                                 final BPMPageHelper pageHelper, final PlaybackFlow.Adapter adapter) {
        final Consume[] consumes = EntitlementManager.getInstance().getEntitledConsumes(apigeeAsset);
        // An array length is never negative, so this returns only when the asset has no entitled
        // entries, and no message is shown.
        if (consumes.length <= 0) {
            return;
        }

        if (consumes.length == 1) {
            // A restricted entry never plays here; the toast text comes from the same rendition
            // type that was checked.
            if (ApigeeUtils.isPlaybackRestricted(apigeeAsset, consumes[0].renditionType)) {
                Toast.makeText(context,
                        ApigeeUtils.getRestrictedReasonIfAny(apigeeAsset,
                                consumes[0].renditionType), Toast.LENGTH_LONG).show();
            } else {
                // Starting over or having finished both force position 0 with the final flag
                // false; otherwise playback resumes from getAssetWatchProgress with the flag true.
                // For example, a half-watched entry that passes neither bookmark test resumes at
                // its stored progress.
                if(BookmarkManager.getInstance().shouldAssetStartFromBegining(consumes[0].embedCode, apigeeAsset) ||
                        BookmarkManager.getInstance().isAssetCompletedWatching(consumes[0].embedCode, apigeeAsset)) {
                    pageHelper.checkNetworkAndPlay(apigeeAsset,
                            consumes[0].embedCode, consumes[0].offerId, 0, adapter,
                            new DefaultPlaybackFlowFactory(), false);
                } else {
                    pageHelper.checkNetworkAndPlay(apigeeAsset,
                            consumes[0].embedCode, consumes[0].offerId,
                            BookmarkManager.getInstance().getAssetWatchProgress(consumes[0].embedCode),
                            adapter, new DefaultPlaybackFlowFactory(), true);
                }

            }
        } else {
            // Two or more entries open a chooser in which the left button maps to index 0 and the
            // right to index 1, so with three entries the third cannot be picked from this dialog.
            final CustomDialog customDialog = new CustomDialog.Builder(context)
                    .setConfirmBtn(R.string.close)
                    .setExtraContentViewAdapter(new CustomDialog.ExtraContentViewAdapter() {

                        @Override
                        public View onCreateView(ViewGroup parent, final CustomDialog customDialog) {
                            final View view = LayoutInflater.from(context)
                                    .inflate(R.layout.dialog_playback_options, parent, false);
                            View leftButton = view.findViewById(R.id.left_button);
                            View rightButton = view.findViewById(R.id.right_button);

                            leftButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                    startPlaybackFlow(0);
                                }
                            });
                            rightButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                    startPlaybackFlow(1);
                                }
                            });

                            return view;
                        }

                        // Unlike the single-entry path, a choice made in the dialog skips the
                        // bookmark tests and always passes the saved progress with the final flag
                        // false.
                        private void startPlaybackFlow(int pos) {
                            if (ApigeeUtils.isPlaybackRestricted(apigeeAsset, consumes[pos].renditionType)) {
                                Toast.makeText(context,
                                        ApigeeUtils.getRestrictedReasonIfAny(apigeeAsset,
                                                consumes[pos].renditionType),
                                        Toast.LENGTH_LONG).show();
                            } else {

                                pageHelper.checkNetworkAndPlay(apigeeAsset,
                                        consumes[pos].embedCode,
                                        consumes[pos].offerId,
                                        BookmarkManager.getInstance().getAssetWatchProgress(consumes[pos].embedCode),
                                        adapter, new DefaultPlaybackFlowFactory(), false);
                            }
                        }
                    })
                    .build();
            // Pressing back or tapping outside closes the dialog, and neither action reaches
            // startPlaybackFlow.
            customDialog.setCancelable(true);
            customDialog.setCanceledOnTouchOutside(true);
            customDialog.show();
        }
    }

    /**
     * Takes the entries from the caller instead of EntitlementManager and passes each entry's
     * entitlement id, not an offer id, as the third playback argument.
     */
    public static void playAsset(final Context context, final ApigeeAsset apigeeAsset,
                                 final PurchaseOptions.Consume[] consumes, final BPMPageHelper pageHelper, final PlaybackFlow.Adapter adapter) {
        // A null array is treated like an empty one, and nothing happens.
        if (consumes == null || consumes.length == 0) {
            return;
        }

        // Length 1 plays directly; any larger length, such as 2 or 5, falls to default and shows
        // the chooser.
        switch (consumes.length) {
            case 1:
                if (ApigeeUtils.isPlaybackRestricted(apigeeAsset, consumes[0].renditionType)) {
                    Toast.makeText(context,
                            ApigeeUtils.getRestrictedReasonIfAny(apigeeAsset,
                                    consumes[0].renditionType), Toast.LENGTH_LONG).show();
                } else {
                    // The embed code is read once and used for both bookmark tests and the
                    // progress lookup.
                    String embedCode = consumes[0].getEmbedCode();
                    String entitlemendID = consumes[0].getEntitlementId();
                    // Same rule as the other overload: restart at 0 with the flag false when told
                    // to start over or when finished, otherwise resume from stored progress with
                    // the flag true.
                    if(BookmarkManager.getInstance().shouldAssetStartFromBegining(embedCode, apigeeAsset) ||
                            BookmarkManager.getInstance().isAssetCompletedWatching(embedCode, apigeeAsset)) {
                        pageHelper.checkNetworkAndPlay(apigeeAsset,
                                embedCode, entitlemendID, 0, adapter,
                                new DefaultPlaybackFlowFactory(), false);
                    } else {
                        pageHelper.checkNetworkAndPlay(apigeeAsset,
                                embedCode, entitlemendID,
                                BookmarkManager.getInstance().getAssetWatchProgress(embedCode),
                                adapter, new DefaultPlaybackFlowFactory(), true);
                    }
                }
                break;

            default:
                // Builds the same two-button chooser as the other overload, so only indexes 0 and
                // 1 can be chosen whatever the array length.
                final CustomDialog customDialog = new CustomDialog.Builder(context)
                        .setConfirmBtn(R.string.close)
                        .setExtraContentViewAdapter(new CustomDialog.ExtraContentViewAdapter() {

                            @Override
                            public View onCreateView(ViewGroup parent, final CustomDialog customDialog) {
                                final View view = LayoutInflater.from(context)
                                        .inflate(R.layout.dialog_playback_options, parent, false);
                                View leftButton = view.findViewById(R.id.left_button);
                                View rightButton = view.findViewById(R.id.right_button);

                                leftButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                        startPlaybackFlow(0);
                                    }
                                });
                                rightButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                        startPlaybackFlow(1);
                                    }
                                });

                                return view;
                            }

                            // Checks the restriction again for the chosen entry, since each entry
                            // has its own rendition type, then plays from stored progress with the
                            // flag false.
                            private void startPlaybackFlow(int pos) {
                                if (ApigeeUtils.isPlaybackRestricted(apigeeAsset, consumes[pos].renditionType)) {
                                    Toast.makeText(context,
                                            ApigeeUtils.getRestrictedReasonIfAny(apigeeAsset,
                                                    consumes[pos].renditionType),
                                            Toast.LENGTH_LONG).show();
                                } else {

                                    pageHelper.checkNetworkAndPlay(apigeeAsset,
                                            consumes[pos].getEmbedCode(),
                                            consumes[pos].getEntitlementId(),
                                            BookmarkManager.getInstance().getAssetWatchProgress(consumes[pos].getEmbedCode()),
                                            adapter, new DefaultPlaybackFlowFactory(), false);
                                }
                            }
                        })
                        .build();
                // Pressing back or tapping outside cancels the chooser without playing anything.
                customDialog.setCancelable(true);
                customDialog.setCanceledOnTouchOutside(true);
                customDialog.show();
                break;
        }
    }
}
