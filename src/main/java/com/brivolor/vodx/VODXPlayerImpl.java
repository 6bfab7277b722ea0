/*
 * Extends the common player so that OPL events can shut playback down and so that several
 * listeners can receive player events. The constructor makes this object the superclass's only
 * listener, and onVOEvent fans each event out to every listener added through setOnEventListener.
 * init loads the native library, initializes the engine and selects the DRM library. open
 * registers the player with the DxBroadcastReceiver singleton as its IDxOplEventListener.
 * OPLEevntReceived tears the player down on a separate thread and then reports a DRM failure to
 * the listeners.
 */
package com.brivolor.vodx;

import android.os.Build;

import com.brivolor.drmdlc.api.DxBroadcastReceiver;
import com.brivolor.drmdlc.api.IDxOplEventListener;
import com.visualon.OSMPPlayer.VOCommonPlayerListener;
import com.visualon.OSMPPlayer.VOOSMPInitParam;
import com.visualon.OSMPPlayer.VOOSMPOpenParam;
import com.visualon.OSMPPlayer.VOOSMPType;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.visualon.OSMPPlayerImpl.VOCommonPlayerImpl;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * VODXPlayerImpl the definite base implementation class for the methods in the VOCommonPlayer interface.
 */
public class VODXPlayerImpl extends VOCommonPlayerImpl implements VODXPlayer,VOCommonPlayerListener , IDxOplEventListener
{
    /**
     * Compared with Build.VERSION.SDK_INT in init; API level 14 is Ice Cream Sandwich.
     */
    public static final int Build_VERSION_CODES_ICE_CREAM_SANDWICH = 14;
    /**
     * Listeners are keyed by the map size at insertion, so keys run 0, 1, 2 and so on, and they
     * stay unique because nothing is removed.
     */
    private Hashtable<Integer, Object> mOnEventListenerHash = null;
    
    /**
     * Set only by a successful open and cleared only by destroy; close and stop return ERR_NONE
     * without acting while it is false.
     */
    boolean mIsPlaying = false;
    boolean mIsInitialized = false;

	public VODXPlayerImpl() 
    {
    	mOnEventListenerHash = new Hashtable<Integer, Object>(10);
    	// All superclass events pass through onVOEvent. External listeners go into the hash
    	// instead of replacing this registration.
    	super.setOnEventListener(this);
    }
	
    @Override
	public VOOSMPType.VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener onEventlistener) 
    { 
    	// A listener already present is ignored, so it never receives an event twice. The result
    	// is always ERR_NONE.
    	if(!mOnEventListenerHash.containsValue(onEventlistener))
    		mOnEventListenerHash.put(mOnEventListenerHash.size(), onEventlistener); 
    	return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

	@Override
	public VO_OSMP_RETURN_CODE init(VO_OSMP_PLAYER_ENGINE playerEngine, VOOSMPInitParam initParam) 
	{
		VO_OSMP_RETURN_CODE res;
		if(initParam != null)
		{
			if(init(initParam.getLibraryPath()) != 0)
			{
				res = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_JNI;
			}
			else  //load so library success
			{
				// Below API 14, the requested engine is replaced by VOME2.
				if(Build.VERSION.SDK_INT < Build_VERSION_CODES_ICE_CREAM_SANDWICH)
					res = super.init(VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER, initParam);
				else
					res = super.init(playerEngine, initParam);
				
				if(res == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE)
				{
					mIsInitialized = true;
					// The result becomes that of setDRMLibrary, but mIsInitialized stays true even
					// if that call fails, so destroy still reaches the engine.
					res = setDRMLibrary("voDRM_Brivolor_PlayReady", "voGetDXDRMAPI");
				}
			}
		}
		else
		{
			res = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
		}
		return res;
	}
	
	@Override
	public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID evId, int argu1, int argu2, Object arg3) 
	{
		if(!mOnEventListenerHash.isEmpty())
		{
			// Hashtable enumeration order is not registration order, so listeners may be called in
			// any order. Their return codes are ignored.
			Enumeration<Integer> enumeration = mOnEventListenerHash.keys();
			while (enumeration.hasMoreElements()) 
			{
				Integer id = enumeration.nextElement();
				if(mOnEventListenerHash.get(id) != null)
				{
					((VOCommonPlayerListener)mOnEventListenerHash.get(id)).onVOEvent(evId, argu1, argu2, arg3);
				}
			}
		}
		return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID evId, int argu1, int argu2, Object arg3) 
	{
		// Sync events are acknowledged but not forwarded to the registered listeners.
		return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

    @Override 
    public VO_OSMP_RETURN_CODE open(String source, VO_OSMP_SRC_FLAG flag, VO_OSMP_SRC_FORMAT sourceFormat, VOOSMPOpenParam openParam) 
    {       	
    	VO_OSMP_RETURN_CODE res = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE; 

    	// The receiver is reset and this player registered before super.open, so registration is
    	// in place while opening. A failed open undoes the registration.
    	DxBroadcastReceiver.reset();
    	DxBroadcastReceiver.getDxBroadcastReceiver().RegisterPlayer(this);
    	    	
    	res = super.open(source, flag, sourceFormat, openParam );
    	if (res != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE )
    	     DxBroadcastReceiver.getDxBroadcastReceiver().UnRegisterPlayer(this);
    	else
    	     mIsPlaying = true;
    	 	
    	return res;
    }

    @Override 
    public VO_OSMP_RETURN_CODE close()
    {
        VO_OSMP_RETURN_CODE res = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    	// close leaves mIsPlaying set; only destroy clears it.
    	if (!mIsPlaying) 
    		return res;

    	DxBroadcastReceiver.getDxBroadcastReceiver().UnRegisterPlayer(this);
    	DxBroadcastReceiver.getDxBroadcastReceiver().shutDownReceiver();

    	res = super.close();

    	return res;
    }

    @Override 
    public VO_OSMP_RETURN_CODE stop()
	{
		VO_OSMP_RETURN_CODE res = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
		
		if (!mIsPlaying) 
    		return res;

		// The native side is told of the stop before the engine stops.
		onPlaybackStop();
		
		res = super.stop();
		
		return res;
    }

    @Override 
    public VO_OSMP_RETURN_CODE destroy()
	{
    
    	VO_OSMP_RETURN_CODE res = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;

    	// Runs if either flag is set. Both flags are cleared before super.destroy, so a second
    	// call returns ERR_NONE without touching the engine.
    	if (!mIsPlaying && !mIsInitialized) 
    		return res;

    	mIsPlaying = false;
    	mIsInitialized = false;

        res = super.destroy();

        return res; 
	}

	@Override
	public void OPLEevntReceived(int aAction, int aEventCode) 
	{

        // The position is read before teardown starts, since the dispatched stop, close and
        // destroy run alongside. It becomes argu1 of the DRM_FAIL event, which is sent for every
        // action, including those OPLEevntReceivedImpl ignores.
        final int oldPosMillisec = (int) this.getPosition();

		OPLEventDispatcherThread dispatchEvent = new OPLEventDispatcherThread(this,aAction, aEventCode);  
        Thread eventDispatcherThread = new Thread(dispatchEvent);
        eventDispatcherThread.start();
        
        try {
			// Gives the teardown thread one second before listeners are told. The thread is not
			// joined, so teardown may still be running. An interrupt only prints the trace, and
			// the event is still sent.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} 
        // report DRM_FAIL so listeners stop the content
        onVOEvent(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DRM_FAIL, oldPosMillisec, 0, null);
		
	}
	
	public void OPLEevntReceivedImpl(int aAction, int aEventCode) 
    {

		// Actions 1 and 2 tear the player down in stop, close, destroy order. stop and close must
		// come before destroy because destroy clears mIsPlaying, which both of them check. Other
		// actions are ignored.
		switch(aAction)
		{
			case 1:
			case 2:
					/* stop player*/ 
					stop();
					close();
					destroy();
						break;
			default:
				break;
		}
	}
	
    /**
     * Loads the native library from the given path; init treats any nonzero result as failure.
     */
    private static native int init(String vome2Path);
    private static native void onPlaybackStop();

    /**
     * Runnable that calls OPLEevntReceivedImpl on a new thread with the player, action and event
     * code captured at construction; the -1 defaults are always overwritten by the constructor.
     */
    private class OPLEventDispatcherThread implements Runnable
    {
    	private VODXPlayerImpl mPlayer = null;
    	private int mOplAction = -1;
    	private int mOplEventCode = -1;
    	
		public OPLEventDispatcherThread(VODXPlayerImpl aPlayer,int aAction, int aEventCode)
    	{
			mPlayer = aPlayer;
			mOplAction = aAction;
			mOplEventCode = aEventCode;
    	}
    	
		public void run() 
		{
			mPlayer.OPLEevntReceivedImpl(mOplAction, mOplEventCode );
		}
    	
    	
    }
    
}
