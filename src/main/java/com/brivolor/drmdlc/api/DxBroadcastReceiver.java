/*
 * A single receiver forwards a fixed set of plug, power, USB, HDMI and test broadcasts to the
 * native layer through DxDrmDlcJniWrapper.OplSetEventKey, packing each intent's extras into one
 * key string. It also keeps a static table of OPL listeners: native code is told to register when
 * the first one is added and to unregister when the table empties, and OPLEventReceived passes
 * native events out to every entry. Bluetooth helpers set up the adapter and, on API 11 and up, an
 * A2DP profile proxy the first time they are used. setContext must come before reRegister, or no
 * broadcasts are registered; shutDownReceiver undoes the registration.
 */
package com.brivolor.drmdlc.api;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class provides a mechanism for receiving android broadcast messages
 * and delivering them to the native core. All received broadcast actions are
 * defined here.
 */
public class DxBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "BroadcastReceiver";
	
	/**
	 * Several names share a value (DX_OPL_HDMI and DX_OPL_ALLOWED are both 0, DX_OPL_TV_OUT and
	 * DX_OPL_STOP_PLAY are both 1), so a number alone does not identify one name.
	 */
	public static final int DX_OPL_HDMI = 0;
	public static final int DX_OPL_ALLOWED = 0;
	public static final int DX_OPL_STOP_PLAY = 1;
	public static final int DX_OPL_TV_OUT = 1;
	public static final int DX_OPL_SCALE_DOWN = 2;
	public static final int DX_OPL_UMS_CABLE = 3;
	public static final int DX_OPL_SCALE_UP = 3;
	public static final int DX_OPL_MOTOROLA_HDMI = 4;
	public static final int DX_OPL_UNKNOWN = 4;
	public static final int DX_OPL_USB_CABLE = 2;
	public static final int DX_OPL_USB_SYS = 5;
	public static final int DX_OPL_HDMI_AUDIO = 7;
	public static final int DX_OPL_NA = 6;
	
	/**
	 * Keyed by each listener's toString(). The table is static, so it outlives reset(), which
	 * replaces only the receiver instance.
	 */
	private static Hashtable<String, IDxOplEventListener> sPlayerHash = null;
	private static DxBroadcastReceiver s_DxBroadcastReceiver = null; 

	/**
	 * Set only by setContext. The settings helpers, SendTestEvent and reRegister all read it;
	 * while it is null, registration and the test broadcast are skipped.
	 */
	private static Context m_Context               = null;
	/**
	 * Non-null only after reRegister has registered the filters. shutDownReceiver unregisters from
	 * it, and bluetoothRegister passes it to getProfileProxy.
	 */
	private static Context m_Registered_Context    = null;

	private int            m_NumberOfFilters       = 0;

	private DxBluetoothListener m_BTListener       = null;
	private BluetoothAdapter m_BTAdapter           = null;
	private boolean          m_isBTRegistered      = false;
	private static final boolean SUPPORT_BT_A2DP   = Build.VERSION.SDK_INT >= 11;

	/**
	 * Filters are stored under keys 1..m_NumberOfFilters, and reRegister walks exactly that range.
	 * The constructor adds one filter, so the key is 1.
	 */
	private Hashtable<Integer, IntentFilter> 
	                       m_FilterHash            = new Hashtable<Integer, IntentFilter>();
 
	/**
	 * A synthetic action sent in place of both the power-connected and power-disconnected actions.
	 */
	private final static String DX_ACTION_POWER_CHANGE   = "dx.action.POWER_CHANGE";

	// create the single instance and the player table when the class is loaded
	static {
		if (s_DxBroadcastReceiver == null) {
			s_DxBroadcastReceiver = new DxBroadcastReceiver();
			sPlayerHash = new Hashtable<String, IDxOplEventListener>(20);
		}
	}

	/**
	 * Delivers an OPL event to every registered player.
	 * @param iEvent - event type
	 * @param oEvent - event value
	 * @param scalingType - not used
	 */
	static void OPLEventReceived(int iEvent, int oEvent, int scalingType) {
		// scalingType is not passed on; each listener receives only iEvent and oEvent.
		if (!sPlayerHash.isEmpty()) {
			Enumeration<String> e = sPlayerHash.keys();
			while (e.hasMoreElements()) {
				String key = e.nextElement();
				IDxOplEventListener listener = sPlayerHash.get(key);
				if (listener != null) {
					sPlayerHash.get(key).OPLEevntReceived(iEvent, oEvent);
				}
			}
		}
	}
	
	/**
	 * Sends a test broadcast carrying the given value. 
	 */
	static void SendTestEvent(int value) {
		if (m_Context != null) {
			// The action string matches the one in the constructor's filter. Once registered, this
			// receiver gets the broadcast and forwards it with key ";DxNum=<value>".
			Intent i = new Intent("andorid.intent.action.BATTERY_LOW");
			i.putExtra("DxNum",value);
			m_Context.sendBroadcast(i);
		}
	}
	
	private DxBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.UMS_CONNECTED");
		filter.addAction("android.intent.action.UMS_DISCONNECTED");
		
		filter.addAction("android.intent.action.HEADSET_PLUG");
		filter.addAction("android.intent.action.HDMI_AUDIO_PLUG");
		filter.addAction("android.intent.action.HDMI_PLUGGED");
		filter.addAction("android.intent.action.ACTION_UMS_CONNECTED");
		filter.addAction("android.intent.action.ACTION_HEADSET_PLUG");
		filter.addAction("andorid.intent.action.BATTERY_LOW");
		
		filter.addAction("android.intent.action.TVOUT_PLUG");
		filter.addAction("android.intent.action.ACTION_USB_DEVICE_DETACHED");
		filter.addAction("com.motorola.intent.action.externaldisplaystate");
		filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
		filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");

		
		filter.addAction("android.intent.action.ACTION_USB_ACCESSORY_ATTACHED");
		
		m_FilterHash.put(++m_NumberOfFilters, filter);
	}
	
	private boolean bluetoothRegister() {
		boolean result = false;
		
		// Registration is tried only on a thread with a Looper. Otherwise it returns false,
		// m_isBTRegistered stays false, and the next Bluetooth helper call tries again.
		if (Looper.myLooper() != null) {
			m_BTAdapter = BluetoothAdapter.getDefaultAdapter();
			if (m_BTAdapter != null ) {  
				if (SUPPORT_BT_A2DP) {
					// prepare a listener
					m_BTListener = new DxBluetoothListener();
					// A failed proxy request is only logged, and m_BTListener stays set.
					if (!m_BTAdapter.getProfileProxy(m_Registered_Context, m_BTListener, BluetoothProfile.A2DP)) {
						Log.e(TAG, "can't get Bluetooth profile");  
					}
				}
				// Success depends only on a default adapter existing, not on getting the A2DP
				// proxy.
				result = true;
			}
		}

		return result;
	}
	
	public static DxBroadcastReceiver getDxBroadcastReceiver() {
		if (s_DxBroadcastReceiver == null) {
			s_DxBroadcastReceiver = new DxBroadcastReceiver();
		}
		return s_DxBroadcastReceiver;
	}
	
	/**
	 * If m_Context is null, the exception is swallowed and null is returned.
	 */
	public static String getSettingString(String key) {
		String ret = null;
		try {
			ret = Settings.System.getString(m_Context.getContentResolver(), key);
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * On API 11 and up, the answer comes from the A2DP listener. Below that, it is just whether
	 * the adapter is enabled. A SecurityException is reported as true.
	 */
	public static boolean isBluetoothStreaming() {  
		boolean result = false;
		if (!s_DxBroadcastReceiver.m_isBTRegistered) {
			s_DxBroadcastReceiver.m_isBTRegistered = s_DxBroadcastReceiver.bluetoothRegister();
			if (!s_DxBroadcastReceiver.m_isBTRegistered)
				return result;
		}
		try {
			if (SUPPORT_BT_A2DP)
			{
				if (s_DxBroadcastReceiver.m_BTListener != null)
					result = s_DxBroadcastReceiver.m_BTListener.isBluetoothStreaming();
			}
			else
			{	// This way doesn't recognize BT stream. 
				if (s_DxBroadcastReceiver.m_BTAdapter != null) 
					result = s_DxBroadcastReceiver.m_BTAdapter.isEnabled();
			}	
		} catch (SecurityException e) {
			result = true;
		}
		return result;
	}
	
	
	/**
	 * Shuts down the old instance, then builds a new one and registers it with the static
	 * m_Context. The new instance has m_isBTRegistered false, so Bluetooth is set up again.
	 */
	public static void reset() {
		if (s_DxBroadcastReceiver != null)
			s_DxBroadcastReceiver.shutDownReceiver();
		s_DxBroadcastReceiver = null;
		getDxBroadcastReceiver().reRegister();
	}

	/**
	 * Reports "success" or "fail" as a string. Any exception, including a null m_Context, gives
	 * "fail".
	 */
	public static String setSettingString(String key, String val) {
		String ret = "fail";
		try {
			Settings.System.putString(m_Context.getContentResolver(), key, val);
			ret = "success";
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * Like stopBluetooth, this returns false if Bluetooth registration fails, and turns a
	 * SecurityException into false.
	 */
	public static boolean startBluetooth() {
		boolean result = false;
		if (!s_DxBroadcastReceiver.m_isBTRegistered) {
			s_DxBroadcastReceiver.m_isBTRegistered = s_DxBroadcastReceiver.bluetoothRegister();
			if (!s_DxBroadcastReceiver.m_isBTRegistered)
				return result;
		}

		if (s_DxBroadcastReceiver.m_BTAdapter != null) {
			try {
				result = s_DxBroadcastReceiver.m_BTAdapter.enable();
			} catch (SecurityException e) {
			}
		}
		return result;
	}
	
	public static boolean stopBluetooth() {
		boolean result = false;
		if (!s_DxBroadcastReceiver.m_isBTRegistered) {
			s_DxBroadcastReceiver.m_isBTRegistered = s_DxBroadcastReceiver.bluetoothRegister();
			if (!s_DxBroadcastReceiver.m_isBTRegistered)
				return result;
		}

		if (s_DxBroadcastReceiver.m_BTAdapter != null) {
			try {
				result = s_DxBroadcastReceiver.m_BTAdapter.disable();
			} catch (SecurityException e) {
			}
		}
		return result;
	}

	/**
	 * Duplicates are detected by toString(). Native code hears only about the first listener:
	 * registering A and then B makes one native call, with A's string.
	 */
	public void RegisterPlayer(IDxOplEventListener caller) {
		if (!sPlayerHash.containsKey(caller.toString())) {
			sPlayerHash.put(caller.toString(), caller);
			if ( sPlayerHash.size() == 1 ) {
				DxDrmDlcJniWrapper.OplRegisterPlayer(caller.toString());			
			}
		}		
	}
	
	/**
	 * Native unregister is called whenever the table is empty after the removal, and it passes
	 * this caller's string.
	 */
	public void UnRegisterPlayer(IDxOplEventListener caller) {
		sPlayerHash.remove(caller.toString());
		if((sPlayerHash.isEmpty())) {
			DxDrmDlcJniWrapper.OplUnregisterPlayer(caller.toString());
		}
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		if (intent == null) return;
		
		String    action = intent.getAction();
		Bundle    bundle = intent.getExtras();
		// Extras are appended as ";name=value" in keySet order, so extras state=1 and name=h2w
		// give ";state=1;name=h2w". With no extras, the key stays empty.
		String    key = "";
		
		if (bundle != null) {
			Iterator<String> itr = bundle.keySet().iterator();
			String extractKey = null;
			if (itr.hasNext()) extractKey = itr.next();
			while (extractKey != null) {
				key += ";"  + extractKey  + "="  +bundle.get(extractKey);
				if (itr.hasNext()) extractKey = itr.next();
				else extractKey = null;
			}
		}
		
		// Both power actions start a thread that waits one second, then sends
		// DX_ACTION_POWER_CHANGE with an empty key. Their extras are dropped.
		if (action.equals("android.intent.action.ACTION_POWER_CONNECTED") || (action.equals("android.intent.action.ACTION_POWER_DISCONNECTED"))) {
			Thread thread = new Thread(new Runnable() {			
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}	
					DxDrmDlcJniWrapper.OplSetEventKey(DX_ACTION_POWER_CHANGE,"");	
				}
			});
			thread.start();
		} else {
			DxDrmDlcJniWrapper.OplSetEventKey(intent.getAction(),
					key);
		}
	}
	
	public void reRegister() {
		if (m_Context != null) {
			try {
				// Unregisters first so the receiver is not registered twice. If it was not
				// registered, IllegalArgumentException is thrown and only logged.
				m_Context.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "unregisterReceiver was not needed");
			}

			for (int i = 1; i <= m_NumberOfFilters; i++) {
				m_Context.registerReceiver(this,m_FilterHash.get(i));
				m_Registered_Context = m_Context;
			}
	     }
		
		// Runs after the filters are registered, so that bluetoothRegister sees
		// m_Registered_Context already set.
		if (!m_isBTRegistered)
			m_isBTRegistered = bluetoothRegister();
	}

	public void setContext(Context context) {
		m_Context = context;
	}
	
	public void shutDownReceiver() {
		if (m_Registered_Context != null) {
		    // The A2DP proxy is closed before the receiver is unregistered. The whole step is
		    // skipped if the receiver was never registered.
		    if (SUPPORT_BT_A2DP && m_BTAdapter != null && m_BTListener != null)
		    {
		        BluetoothA2dp a2dp = m_BTListener.getBluetoothA2dp();
		        if (a2dp != null) 
		             m_BTAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);
		    }
			try {
				m_Registered_Context.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "unregisterReceiver was not needed 2");
			}
			m_Registered_Context = null;
		}
	}
}
