package com.brivolor.drmdlc.api.exceptions;

import com.brivolor.drmdlc.api.EDxDrmStatus;

/**
 * An exception which is thrown when a required permission is missing 
 */
public class DrmAndroidPermissionMissingException extends DrmException {

	String[] mPermissionArray;
	/**
	 * Create a base exception 
	 * @param EDxDrmStatus - describes the error
	 */
	 DrmAndroidPermissionMissingException(EDxDrmStatus EDxDrmStatus) {
		super(EDxDrmStatus);
	}
	 
	/**
	 * permissionArray must be non-null, because getString iterates it.
	 */
	public DrmAndroidPermissionMissingException(EDxDrmStatus EDxDrmStatus,String[] permissionArray) {
		super(EDxDrmStatus, null);
		mPermissionArray = permissionArray;
		// This must run after mPermissionArray is assigned. It replaces the null message passed to
		// super.
		mMsg = getString();
	}
	private String getString()
	{
		// For example, {"A","B"} gives "A B ", with a trailing space.
		String missingPermission = "";
		for(String s : mPermissionArray)
		{
			missingPermission += s + " ";
		}
		return missingPermission;
	}
	/**
	 * Return an array of strings of missing permissions 
	 * @return array of strings of missing permissions. 
	 */
	public String[] getMissingPermissions()
	{
		return mPermissionArray;
	}

}
