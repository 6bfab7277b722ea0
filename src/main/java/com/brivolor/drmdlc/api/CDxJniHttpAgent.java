package com.brivolor.drmdlc.api;

import com.brivolor.drmdlc.api.exceptions.DrmCommunicationFailureException;
import com.brivolor.drmdlc.api.exceptions.DrmGeneralFailureException;

import java.util.List;
import java.util.Map;

class CDxJniHttpAgent
{
	// HTTP response
	private CDxHttpResponse m_httpResponse = null;
	
	// HTTP response body - byte array
	private byte[] m_httpResponseBody = null;

	public CDxJniHttpAgent() {
		m_httpResponse = null;
	}

	public byte[] GetBody() { return m_httpResponseBody; }
	
	public int GetHttpResult() { return m_httpResponse == null ? 0 : m_httpResponse.getHttpResult(); }
	
	public int GetNumOfResponseHeaders() { return m_httpResponse == null ? 0 : m_httpResponse.getNumOfHttpHeaders(); }
	
	public String GetResponseHeaderByName(String hdrName) { 
		if (m_httpResponse != null) {
			int hdrNum = m_httpResponse.getNumOfHttpHeaders();
			for (int i = 0; i < hdrNum; i++) {
				Map.Entry<String, List<String>> hdr = m_httpResponse.getHeaderAtIndex(i);
				String temp_name = hdr.getKey();
				if (temp_name != null && temp_name.equals(hdrName))
					return hdr.getValue().get(0);
			}
		}
		return null;
	}
	public String GetResponseHeaderNameByIndex(int hdrIdx) {
		if (m_httpResponse != null) {
			if (hdrIdx < m_httpResponse.getNumOfHttpHeaders()) {
				Map.Entry<String, List<String>> hdr = m_httpResponse.getHeaderAtIndex(hdrIdx);
				return hdr.getKey(); 
			}
		}
		return null;
	}
	public String GetResponseHeaderValueByIndex(int hdrIdx) { 
		if (m_httpResponse != null) {
			if (hdrIdx < m_httpResponse.getNumOfHttpHeaders()) {
				Map.Entry<String, List<String>> hdr = m_httpResponse.getHeaderAtIndex(hdrIdx);
				return hdr.getValue().get(0); 
			}
		}
		return null;
	}

	/*
	 * This method is being called from JNI code. 
	 */
	public EDxDrmStatus SendRequest(byte[][] reqInfo) {

		CDxHttpRequest req = new CDxHttpRequest(reqInfo);
		
		/*
		 * Create a reader for the request with its headers and a 60 second timeout. 
		 */
		HttpDataReader reader = new HttpDataReader(req, req.getHttpHeaders(), 60);

		/*
		 * Initialize the reader with the request data. 
		 */
		try {
			reader.init(req.getHttpHeaders());
		} catch (DrmGeneralFailureException e) {
			return EDxDrmStatus.DX_ERROR_GENERAL_FAILURE;
		} catch (DrmCommunicationFailureException e) {
			return EDxDrmStatus.DX_ERROR_COMMUNICATION_FAILURE;
		}

		m_httpResponse = new CDxHttpResponse();
		 
		/*
		 * Perform the HTTP request, get the headers from the response. 
		 */
		try {
			m_httpResponse.initwithHttpReader(reader);
		} catch (DrmCommunicationFailureException e) {
			reader.close();
			return EDxDrmStatus.DX_ERROR_COMMUNICATION_FAILURE;
		}
		 
		/*
		 * Get body from the response. 
		 */
		long bodySizeUL = m_httpResponse.GetHttpBodySize();
		 
		m_httpResponseBody = new byte[(int)bodySizeUL];
		m_httpResponse.ReadHttpBody(m_httpResponseBody);
		 
		reader.close();
		
		return EDxDrmStatus.DX_DRM_SUCCESS;
		 
	}

} // end of class CDxJniHttpAgent
