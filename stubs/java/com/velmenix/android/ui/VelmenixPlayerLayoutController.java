// Stand-in for the Velmenix player SDK (see com.velmenix.android.VelmenixPlayer): puts the inline
// controls in the player's layout and lets them observe the player.
package com.velmenix.android.ui;

import com.velmenix.android.VelmenixPlayer;
import com.velmenix.android.VelmenixPlayerLayout;

public class VelmenixPlayerLayoutController {
    private final VelmenixPlayerLayout layout;
    private final VelmenixPlayer player;
    private PlayerControls inlineControls;

    public VelmenixPlayerLayoutController(VelmenixPlayerLayout layout, VelmenixPlayer player) {
        this.layout = layout;
        this.player = player;
    }

    /** Replaces the inline controls; null removes them. */
    public void setInlineControls(PlayerControls controls) {
        if (inlineControls != null) {
            player.deleteObserver(inlineControls);
            layout.removeView(inlineControls.getView());
        }
        inlineControls = controls;
        if (controls != null) {
            layout.addView(controls.getView());
            player.addObserver(controls);
        }
    }
}
