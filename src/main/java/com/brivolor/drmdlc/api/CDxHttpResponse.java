/*
 * Gathers an HTTP response from an HttpDataReader into a status code, a map holding the first
 * value of each header, and a fully buffered body. Until initwithHttpReader receives a reader, the
 * result is -1 and the body is empty. Afterwards, callers size a buffer with GetHttpBodySize
 * before calling ReadHttpBody, and read headers either by position or as "name: value" strings.
 */
package com.brivolor.drmdlc.api;

import com.brivolor.drmdlc.api.exceptions.DrmCommunicationFailureException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class CDxHttpResponse {

	private int 								mResult;
	private ByteArrayOutputStream 				mBody;
	private Map<String, List<String>> 			mHeaders;
	
	public CDxHttpResponse() 
	{
		this.mResult 	= -1;
		this.mBody 		= new ByteArrayOutputStream();
		this.mHeaders 	= new HashMap<String, List<String>>();
	}

	public int GetHttpBodySize() 
	{
		// Zero until initwithHttpReader receives a non-null data stream.
		return this.mBody.size();
	}

	public void ReadHttpBody(byte[] in_body) 
	{
		// The caller's array must hold at least GetHttpBodySize bytes, otherwise the copy throws
		// ArrayIndexOutOfBoundsException.
		byte[] readBody = this.mBody.toByteArray();
		
		if (readBody != null)
		{
			for (int i = 0; i < readBody.length; i++)
			{
				in_body[i] = readBody[i];
			}
		}
	}

	public int getHttpResult() 
	{
		return this.mResult;
	}

	public void addHeader(String field, String value) 
	{
		this.mHeaders.put(field, Arrays.asList(value));
	}

	public int getNumOfHttpHeaders() 
	{
		return this.mHeaders.size();
	}
	
	public Map.Entry<String, List<String>> getHeaderAtIndex(int index) 
	{
		Map.Entry<String, List<String>> 		ret = null;
		Iterator<Map.Entry<String, List<String>>> iterator;
		Map.Entry<String, List<String>> 		headerEntry ;
		Integer 								i = 0;
		
		// The index follows HashMap iteration order, and an index past the last header returns
		// null.
		iterator = this.mHeaders.entrySet().iterator();
		while(iterator.hasNext())
		{
			headerEntry = iterator.next();
			if (i++ == index)
			{
				ret = headerEntry;
				break;
			}
		}
		return ret;
	}

	/**
	 * This function returns a string list from the headers.
	 * Format is: Header: value (in order to have a string composed of field and value in one string)  
	 * @return String[] - Array of header strings.
	 */
	public String[] getHeadersAsArray() 
	{
		Iterator<Map.Entry<String, List<String>>> iterator;
		Map.Entry<String, List<String>> headerEntry;
		String[] response = new String[this.getNumOfHttpHeaders()];
		Integer i = 0;

		iterator = this.mHeaders.entrySet().iterator();
		while(iterator.hasNext())
		{
			// Only the first value of each header is used, so "Accept" with ["text/html"] yields
			// "Accept: text/html".
			headerEntry = iterator.next(); 
			response[i] = headerEntry.getKey();
			response[i] = response[i].concat(": ");
			response[i] = response[i].concat(headerEntry.getValue().get(0));
			i++;
		}
		
		return response;
	}

	public void setResult(int result) 
	{
		this.mResult = result;
	}
	
	public boolean initwithHttpReader (HttpDataReader response) throws DrmCommunicationFailureException
	{
		
		boolean 								response_ok = false;
		InputStream								body;
		
		// A null reader leaves every field unchanged and returns false; any non-null reader
		// returns true unless reading the body throws.
		if (response != null)
		{
			response_ok = true;
			this.setResult(response.getHttpResult());
			
			for (Map.Entry<String, List<String>> it : response.getHeaders().entrySet())
			{
				// Only the first value of each received header is kept.
				this.addHeader(it.getKey(), it.getValue().get(0));
			}
			
			body = response.getDataStream();
			if (body != null)
			{
				// A fresh stream replaces any body gathered by an earlier call.
				this.mBody = new ByteArrayOutputStream();
		
				byte[] bytes_buffer = new byte[4096];
				int read = 0;
				try 
				{
					// The stream is drained in 4096-byte chunks until read returns -1, and an
					// IOException surfaces as DrmCommunicationFailureException.
					while((read = body.read(bytes_buffer)) >= 0)
					{
						this.mBody.write(bytes_buffer, 0, read);
					}
					response_ok = true;
				}
				catch(IOException e)
				{
					throw new DrmCommunicationFailureException();
				}
			}
		}
		
		return response_ok;
	}
}
