/*
 * Decodes an HTTP request from an array of byte strings into a method, a URL, single-valued
 * headers and a body. Callers read these back, and can walk the headers by position using
 * getNumOfHttpHeaders together with GetHttpHeader.
 */
package com.brivolor.drmdlc.api;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class CDxHttpRequest {
	
	private String 			mUrl;
	private EDxHttpMethod 	mMethod;
	private Map<String, List<String>> mHeaders;
	private byte[]                    mBody;
	
	public CDxHttpRequest(byte[][] strList) 
	{
		/*
		 * Arrays[0] will always have the method type.
		 * Arrays[1] will always have the Url.
		 * All the following strings will have the headers as (name: value).
		 * The last array will have the body (content).
		 */
		this.mMethod = 
				new String(strList[0]).equalsIgnoreCase("GET") ? 
						EDxHttpMethod.DX_HTTP_METHOD_GET : 
						EDxHttpMethod.DX_HTTP_METHOD_POST;
		this.mUrl = new String(strList[1]);
		if (this.mHeaders == null)
		{
			this.mHeaders = new HashMap<String, List<String>>();
		}
		// Elements between the URL and the last element are headers, split at the first ": ". A
		// header lacking ": " makes substring throw, and a repeated name keeps only its last
		// value.
		for (int i = 2; i < strList.length - 1; i++)
		{
			String currentHeader = new String(strList[i]);
			this.mHeaders.put(
					currentHeader.substring(0, currentHeader.indexOf(": ")), 
					Arrays.asList(currentHeader.substring(currentHeader.indexOf(": ") + 2))
					);
		}
		this.mBody = strList[strList.length - 1];
	}

	public void addHeader(String name, String value) 
	{
		// An existing value for the name is replaced rather than appended to.
		if (this.mHeaders.containsKey(name))
		{
			this.mHeaders.remove(name);
		}
		this.mHeaders.put(name, Arrays.asList(value));
	}

	public long getHttpBodySize() 
	{
		return this.mBody.length;
	}

	public Map<String, List<String>> getHttpHeaders() 
	{
		Map<String, List<String>> ret = new HashMap<String, List<String>>();
		ret.putAll(this.mHeaders);
		return ret;
	}

	public EDxHttpMethod getHttpMethod() 
	{
		return this.mMethod;
	}

	public String getHttpUrl() 
	{
		return this.mUrl;
	}

	public boolean readHttpBody(byte[] in_data) 
	{
		boolean success = true;
		
		// The body is copied only when the buffer can hold all of it; for example, a 10-byte body
		// with an 8-byte buffer returns false and leaves the buffer untouched.
		if (in_data.length >= this.mBody.length)
		{
			for (int i = 0; i < this.mBody.length; i++)
			{
				in_data[i] = this.mBody[i];
			}
		}
		else
		{
			success = false;
		}
		
		return success;
	}

	public void GetHttpHeader(int index, StringBuffer field, StringBuffer value) 
	{
		Iterator<Map.Entry<String, List<String>>> 	iterator;
		Map.Entry<String, List<String>> 			headerEntry ;
		Integer 									i = 0;
			
		// Positions follow HashMap iteration order, which stays stable only while no header is
		// added; an out-of-range index appends nothing to either buffer.
		iterator = this.mHeaders.entrySet().iterator();
		while(iterator.hasNext())
		{
			headerEntry = iterator.next();
			if (i++ == index)
			{
				field.append(headerEntry.getKey());
				value.append(headerEntry.getValue().get(0));
				break;
			}
		}
	}

	public int getNumOfHttpHeaders() 
	{
		return this.mHeaders.size();
	}

}
