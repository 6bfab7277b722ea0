/*
 * Exposes static wrappers around android.media.MediaDrm so native code can drive a DRM session
 * with plain arguments: two longs for the scheme UUID, byte arrays for session and key-set IDs,
 * and semicolon-joined strings in place of maps. A caller builds the object with mediaDrm, which
 * also routes every DRM event to the native VoMediaDrmOnEvent. The caller then opens sessions,
 * exchanges provisioning and key requests and responses, and finally releases the object. Each
 * wrapper that takes a MediaDrm catches NullPointerException, so a null object gives null or no
 * effect instead of an exception, while checked DRM exceptions still propagate.
 */
package com.brivolor.drmdlc.api;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.media.UnsupportedSchemeException;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

public final class VoMediaDrm 
{
	
	// Parses "key;value;key;value" pairs into a map
	private static HashMap<String, String> createHashMapFromString(String str)
	{
		HashMap<String, String> res = null;
		String[] strArr = null;
		
		if( ( str != null ) && ( str.split(";") != null ))
		{
			res = new HashMap<String, String>();
			strArr = str.split(";");
			int strArrLen = strArr.length;

		    for (int i = 0; i < strArrLen; i+=2) 
				res.put(strArr[i], (i + 1 < strArrLen) ? strArr[i+1] : "" );
		}
		
		return res;
	}
	
	
	// Serializes a map into "key;value;" pairs
	private static String createStringFromHashMap(HashMap<String, String>ht)
	{
		String res = null;
		
		if ((ht != null) && (ht.size()>0))
		{
			res = "";
			
			for ( Object key : ht.keySet() ) 
				res += key.toString() + ";" + ht.get(key) + ";"; 
		}
		
		return res;
	}

	
	/**
	 * Native receiver for MediaDrm events; the listener set up in mediaDrm passes its five
	 * arguments through unchanged.
	 */
	private static native void VoMediaDrmOnEvent(MediaDrm arg0, byte[] arg1, int arg2, int arg3, byte[] arg4);
	
	
	public static void closeSession(MediaDrm obj, byte[] sessionId)
	{
		try
		{
			obj.closeSession(sessionId);
		}
		catch( NullPointerException e )
		{
		}
	}

	
	public static MediaDrm.CryptoSession getCryptoSession(MediaDrm obj, byte[] sessionId, String cipherAlgorithm, String macAlgorithm)
	{
		MediaDrm.CryptoSession mdCryptoSession = null;
		
		try
		{
			mdCryptoSession = obj.getCryptoSession(sessionId, cipherAlgorithm, macAlgorithm);
		}
		catch( NullPointerException e )
		{
		}
		
        return mdCryptoSession;
	}

	
	/**
	 * optionalParameters arrives as a "key;value" string and is turned into the map MediaDrm
	 * expects, and null passes a null map. NotProvisionedException propagates so the caller can
	 * run provisioning first.
	 */
	public static MediaDrm.KeyRequest getKeyRequest(MediaDrm obj, byte[] scope, byte[] init, String mimeType, int keyType, String optionalParameters) throws NotProvisionedException
	{
		MediaDrm.KeyRequest mdKeyRequest = null;

		try
		{
			mdKeyRequest = obj.getKeyRequest(scope, init, mimeType, keyType, createHashMapFromString(optionalParameters));
		}
		catch( NullPointerException e )
		{
		}
		
        return mdKeyRequest;
	}

	
	public static byte[] getPropertyByteArray(MediaDrm obj, String propertyName)
	{
		byte[] byteArray = null;
		
		try
		{
			byteArray = obj.getPropertyByteArray(propertyName);
		}
		catch( NullPointerException e )
		{
		}

		return byteArray;
	}

	
	public static String getPropertyString(MediaDrm obj, String propertyName)
	{
		String str = null;
		try 
		{
			str = obj.getPropertyString(propertyName);
		} 
		catch (NullPointerException e) 
		{

		}
		return str;
	}
	

	public static MediaDrm.ProvisionRequest getProvisionRequest(MediaDrm obj)
	{
		MediaDrm.ProvisionRequest mdProvisionReq = null;
		try 
		{
			mdProvisionReq = obj.getProvisionRequest();
		} 
		catch (NullPointerException e)
		{
			
		}
		
		return mdProvisionReq;
	}
	
	
	/**
	 * The two longs are the high and low halves of the scheme UUID, recombined here the same way
	 * as in mediaDrm.
	 */
	public static boolean isCryptoSchemeSupported(long mostSigBits,long leastSigBits)
	{
		boolean res = MediaDrm.isCryptoSchemeSupported(new UUID(mostSigBits,leastSigBits));
		return res;
	}
	

	/**
	 * new MediaDrm throws UnsupportedSchemeException for an unknown UUID before any listener is
	 * set. The listener is attached before the object is returned, so events from the first
	 * session onward reach native code.
	 */
	public static MediaDrm mediaDrm(long mostSigBits,long leastSigBits) throws UnsupportedSchemeException
	{
		MediaDrm mdObj;
		
		UUID uuid = new UUID(mostSigBits,leastSigBits);
		
		mdObj = new MediaDrm(uuid);
		
		MediaDrm.OnEventListener mdListener = new MediaDrm.OnEventListener() 
		{
          public void onEvent(MediaDrm arg0, byte[] arg1, int arg2, int arg3, byte[] arg4) 
          {
  			Log.v ("VoMediaDrm", "Widevine event :" + arg2);
  			VoMediaDrmOnEvent(arg0, arg1, arg2, arg3, arg4);
          }
		};
		
		mdObj.setOnEventListener(mdListener);

        return mdObj;
	}
	
	
	/**
	 * Both checked exceptions propagate. NotProvisionedException tells the caller that
	 * getProvisionRequest and provideProvisionResponse must succeed before a session can open.
	 */
	public static byte[] openSession(MediaDrm obj) throws NotProvisionedException,ResourceBusyException 
	{
		byte[] res = null;
		try 
		{
			res = obj.openSession();
		} 
		catch (NullPointerException e) 
		{
			
		}
		
		return res;
	}
	

	/**
	 * For streaming keys, scope is the session ID. For offline keys, the returned array is the
	 * key-set ID that is later passed to restoreKeys or removeKeys.
	 */
	public static byte[] provideKeyResponse(MediaDrm obj, byte[] scope, byte[] r) throws NotProvisionedException,DeniedByServerException 
	{
		byte[] res = null;
		try 
		{
			res = obj.provideKeyResponse(scope, r);
		} 
		catch (NullPointerException e) 
		{
			
		}
		
		return res;
	}
	

	public static void provideProvisionResponse(MediaDrm obj, byte[] response) throws DeniedByServerException
	{
		try 
		{
			obj.provideProvisionResponse(response);
		} 
		catch (NullPointerException e) 
		{
		}
	}
	
	
	/**
	 * Returns the session's key status as a "key;value;" string. It returns null when the map is
	 * empty, when obj is null, or when MediaDrm throws IllegalStateException, which is logged.
	 */
	public static String queryKeyStatus(MediaDrm obj, byte [] sessionId)
	{
		HashMap<String, String>ht = null;

		String res = null;
		try 
		{
			ht = obj.queryKeyStatus(sessionId);
			res = createStringFromHashMap(ht);
		} 
		catch (NullPointerException e) 
		{
		} 
		catch (IllegalStateException e) 
		{
			Log.e("VoMediaDrm", e.getMessage());
		}

		
		return res;
	}


	public static void release(MediaDrm obj)
	{
		try 
		{
			obj.release();
		} 
		catch (NullPointerException e) 
		{
		}
	}


	public static void removeKeys(MediaDrm obj, byte[] keySetId)	
	{
		try 
		{
			obj.removeKeys(keySetId);
		} 
		catch (NullPointerException e) 
		{
		}
	}


	public static void restoreKeys(MediaDrm obj, byte[] sessionId, byte[] keySetId)
	{
		try 
		{
			obj.restoreKeys(sessionId, keySetId);
		} 
		catch (NullPointerException e) 
		{
		}
	}
	

	public static void setPropertyByteArray(MediaDrm obj, String propertyName, byte[] value)
	{
		try 
		{
			obj.setPropertyByteArray(propertyName, value);
		} 
		catch (NullPointerException e) 
		{
		}
	}
	
	
	public static void setPropertyString( MediaDrm obj, String propertyName, String value)
	{
		try 
		{
			obj.setPropertyString(propertyName, value);
		} 
		catch (NullPointerException e) 
		{
		}
	}
	

}
