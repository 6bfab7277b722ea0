// Stand-in for the Velmenix player SDK (see com.velmenix.android.VelmenixPlayer): controls that a
// VelmenixPlayerLayoutController puts over the video and lets observe the player.
package com.velmenix.android.ui;

import android.view.View;

import java.util.Observer;

public interface PlayerControls extends Observer {
    View getView();
}
