package com.brivolor.drmdlc.api.exceptions;

import com.brivolor.drmdlc.api.EDxDrmStatus;

/**
 * An exception which is thrown when a DLC Error occurs 
 */
public abstract class DrmException extends Exception {

	protected String mMsg;
	EDxDrmStatus mResult;
	
	/**
	 * Create a base exception 
	 * @param EDxDrmStatus - describes the error
	 */
	DrmException(EDxDrmStatus EDxDrmStatus)
	{
		mResult = EDxDrmStatus;
	}
	
	DrmException(EDxDrmStatus EDxDrmStatus, String msg)
	{
		mResult = EDxDrmStatus;
		mMsg = msg;
	}
	/**
	 * Without an explicit message, this falls back to the status, e.g. "Drm Error happened - "
	 * followed by the status value.
	 */
	public String getMessage()
	{
		if (mMsg != null)
			return mMsg;
		else
			return "Drm Error happened - " + mResult;
	}
	
	/**
	 * @return the EDxDrmStatus - describes the error
	 */
	public EDxDrmStatus getResult()
	{
		return mResult;
	}
}
