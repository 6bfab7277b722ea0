package com.brivolor.drmdlc.api;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.brivolor.drmdlc.api.exceptions.DrmCommunicationFailureException;
import com.brivolor.drmdlc.api.exceptions.DrmGeneralFailureException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An implementation for HTTP POST and GET request.
 * 
 * This class provides HTTP GET and POST methods using java HttpUrlConnection
 * objects.  
 */
final class CDxJavaHttpAgent
{
    private static final String TAG = "CDxJavaHttpAgent";
    public static final String DX_USER_AGENT_HDR = "User-Agent";
    public static final String DX_X_WAP_PROFILE_HDR = "x-wap-profile";
    public static final String DX_WWW_AUTHENTICATE_HDR = "WWW-Authenticate";

    // HTTP data
    private int                   mStatusCode = 0;
    private int                   mHttpTimeoutInSec = 0;
	private HttpURLConnection     mConnection = null;
    private InputStream           mResponseBody = null;
    private Map<String, List<String>> mResponseHeaders = null; 
    private Map<String, Integer>  headersAdded; // names of the headers already set on the current connection; later duplicates are skipped
    private String                mHttpUser;
    private String                mHttpPass;
    
	public CDxJavaHttpAgent(int timeout) { 
	    mHttpTimeoutInSec = timeout; 
	}
	
	public String getHost() {
	    return mConnection == null ? null : mConnection.getURL().getHost();
	}
	
	private void addHeaders(CDxHttpRequest httpObj) throws DrmGeneralFailureException {
		long hdrNumberUL = httpObj.getNumOfHttpHeaders();
	    if (hdrNumberUL == 0) return;

		for (int i = 0; i < hdrNumberUL; i++) {
			StringBuffer hdrName = new StringBuffer();
			StringBuffer hdrValue = new StringBuffer();
			httpObj.GetHttpHeader(i, hdrName, hdrValue);
			if (!headersAdded.containsKey(hdrName.toString())) {
			    mConnection.addRequestProperty(hdrName.toString(), hdrValue.toString());
			    headersAdded.put(hdrName.toString(), 1);
			}
		}
	}
	
	private void doRequest () throws DrmCommunicationFailureException {
	    try {	        
            if (mHttpUser != null && mHttpPass != null) {
                // add basic authentication credentials
                String hash = mHttpUser + ":" + mHttpPass;
                String auth = "Basic " + new String(Base64.encode(hash.getBytes(), Base64.NO_WRAP));
                mConnection.setRequestProperty("Authorization", auth);
            }
            mStatusCode = mConnection.getResponseCode();// kicks HTTP communication
            
	        Map<String,List<String>> hdrs = mConnection.getHeaderFields();
	        mResponseHeaders = new HashMap<String,List<String>>();
	        for (HashMap.Entry<String, List<String>> k : hdrs.entrySet()) {
	            if (k.getKey() == null) {
	                final Matcher matcher = Pattern.compile("^HTTP/[0-9]\\.[0-9] [0-9]{3} .*$").matcher(k.getValue().get(0));
	                if (matcher.find())
	                    mResponseHeaders.put("Status Message", k.getValue());
	                else
	                    mResponseHeaders.put(k.getKey(), k.getValue());
	            }
	            else mResponseHeaders.put(k.getKey(), k.getValue()); // populate java map
	        }
	        
	        mResponseBody = null;
	        if (mStatusCode >= HttpURLConnection.HTTP_BAD_REQUEST) 
	            mResponseBody = mConnection.getErrorStream();
	        else
	            mResponseBody = mConnection.getInputStream();
	    } catch(IOException e) {
	        throw new DrmCommunicationFailureException(EDxDrmStatus.DX_ERROR_CANNOT_CONNECT_TO_SERVER);
	    }
	}

	/**
	 * This function prepares the HttpURLConnection object for HTTP interaction. It sets
	 * the target URL for the request, opens a connection to that URL and sets the timeout
	 * value.
	 * @param urlStr
	 *            The target URL for the request.
	 */
	private void init(String urlStr) throws DrmGeneralFailureException {
		URL url = null;
        mResponseBody = null;
        mResponseHeaders = null;
		try {
			url = new URL(urlStr);
			// Create a URL connection
			headersAdded = new HashMap<String, Integer>();
			Context ctx = DxPlatformUtils.getContext();
			String proxy = System.getProperty("http.proxyHost");
			if (ctx != null && proxy != null) {
				String port = System.getProperty("http.proxyPort");
				Proxy p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy, Integer.parseInt(port)));
				mConnection = (HttpURLConnection) url.openConnection(p);
			}	else {
			    mConnection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			}
			mConnection.setConnectTimeout(mHttpTimeoutInSec * 1000);
		} catch (MalformedURLException e) {
		    final DrmGeneralFailureException ex = new DrmGeneralFailureException(EDxDrmStatus.DX_ERROR_BAD_ARGUMENTS);
		    ex.initCause(e);
		    throw ex;
		} catch (IOException e) { 
		    final DrmGeneralFailureException ex = new DrmGeneralFailureException(EDxDrmStatus.DX_ERROR_BAD_ARGUMENTS);
		    ex.initCause(e);
		    throw ex;
		}
	}
	
	/** HTTP response body stream. */
	public InputStream getResponseBody() { return mResponseBody; }
	public void closeResponse() { 
	    if (mConnection != null) {
	        try { if (mResponseBody != null) mResponseBody.close(); } catch(Exception e) {}
	        mConnection.disconnect();
	    }
	}
	
	public int getHttpResult() { return mStatusCode; }

	/** HTTP response headers. */
	public Map<String,List<String>> getResponseHeaders() { return mResponseHeaders; }

	public String getRealm() { return null; }
	
	/**
	 * This function performs general GET requests to the target URL.
	 * 
	 * @param urlStr
	 *            The target URL for the request
	 * @param headers
	 *            A map of HTTP headers to be added to the request.
	 * @throws DrmGeneralFailureException
	 *             In case of invalid/missing/wrong input data.
	 * @throws DrmCommunicationFailureException
	 *             In case of HTTP communication failure.
	 */
	public void getUrl(String urlStr, Map<String, List<String>> headers) throws DrmGeneralFailureException, DrmCommunicationFailureException {
		if (urlStr == null)
			throw new DrmGeneralFailureException(EDxDrmStatus.DX_ERROR_BAD_ARGUMENTS);

		// prepare the connection for HTTP interaction
		init(urlStr);
		
		if (headers != null) {
		    Set<HashMap.Entry<String,List<String>>> hdrs = headers.entrySet();
		    if (!hdrs.isEmpty()) {
		    	for (HashMap.Entry<String,List<String>> h : hdrs) {
					// check if we already added this header
					if (!headersAdded.containsKey(h.getKey())) {
						String s = IDxDataReader.concatenateHeaders(h.getValue());
						Log.d(TAG, "header added: " + h.getKey() + " = " + s);
						mConnection.setRequestProperty(h.getKey(), s);
						headersAdded.put(h.getKey(), 1);
					}
		    	}
		    }
		}
		
		// set default values of user agent
		if (!headersAdded.containsKey(DX_USER_AGENT_HDR)) {
			String usrAgent = "Mozilla/5.0 (Linux; U; Android 0.5; en-us) AppleWebKit/522+ (KHTML, like Gecko) Safari/419.3";
			if (usrAgent != null)
				mConnection.setRequestProperty(DX_USER_AGENT_HDR, usrAgent);
		}
		// set default values of profile
		if (!headersAdded.containsKey(DX_X_WAP_PROFILE_HDR)) {
			String profile = "http:///www.example.com";
			if (profile != null)
				mConnection.setRequestProperty(DX_X_WAP_PROFILE_HDR, profile);
		}
		// perform the HTTP request
		doRequest();
	}

	public void setHttpCredentials(String realm, String user, String pass) {
	    mHttpUser = user;
	    mHttpPass = pass;
	}
	
	/**
	 * This public function enables performing general HTTP GET and POST requests.
	 * 
	 * @param httpObj
	 *            The HTTP request to send.
	 * @param headersList
	 *            A map of HTTP headers to be added to the request.
	 * @throws DrmGeneralFailureException
	 *             In case of invalid/missing/wrong input data.
	 * @throws DrmCommunicationFailureException
	 *             In case of HTTP communication failure.
	 * 
	 */
	public void sendRequest(final CDxHttpRequest httpObj, Map<String, List<String>> headersList) throws DrmGeneralFailureException, DrmCommunicationFailureException {

		String urlStr = httpObj.getHttpUrl();
		if (urlStr == null)
			throw new DrmGeneralFailureException(EDxDrmStatus.DX_ERROR_GENERAL_FAILURE);

		// prepare the connection for HTTP interaction
		init(urlStr);
		
		if (httpObj.getHttpMethod() == EDxHttpMethod.DX_HTTP_METHOD_GET) {
		    try {
		    	mConnection.setRequestMethod("GET");
		    } catch (ProtocolException e) {
				final DrmGeneralFailureException ex = new DrmGeneralFailureException(EDxDrmStatus.DX_ERROR_BAD_ARGUMENTS);
				ex.initCause(e);
				throw ex;
			}
		} else if (httpObj.getHttpMethod() == EDxHttpMethod.DX_HTTP_METHOD_POST) {
		    try {
		    	mConnection.setRequestMethod("POST");
		    } catch (ProtocolException e) {
				final DrmGeneralFailureException ex = new DrmGeneralFailureException(EDxDrmStatus.DX_ERROR_BAD_ARGUMENTS);
				ex.initCause(e);
				throw ex;
			}
		} else {
			throw new DrmGeneralFailureException(EDxDrmStatus.DX_ERROR_GENERAL_FAILURE);
		}

		// add the request's internal headers
		addHeaders(httpObj);
		
		// add headers to the connection
		if ( headersList != null && headersList.size() > 0) {
			for (HashMap.Entry<String, List<String>> entry  : headersList.entrySet()) {
				if (!headersAdded.containsKey(entry.getKey())) {
					String s = IDxDataReader.concatenateHeaders(entry.getValue());
					Log.d(TAG, "header added: " + entry.getKey() + " = " + s);
					mConnection.setRequestProperty(entry.getKey(), s);
					headersAdded.put(entry.getKey(), 1);
				}
			}
		}

		// set default values if needed
		if (!headersAdded.containsKey(DX_USER_AGENT_HDR)) {
			String usrAgent = "Mozilla/5.0 (Linux; U; Android 0.5; en-us) AppleWebKit/522+ (KHTML, like Gecko) Safari/419.3";
			if (usrAgent != null)
				mConnection.setRequestProperty(DX_USER_AGENT_HDR, usrAgent);
		}
		// set default values of profile
		if (!headersAdded.containsKey(DX_X_WAP_PROFILE_HDR)) {
			String profile = "http:///www.example.com";
			if (profile != null)
				mConnection.setRequestProperty(DX_X_WAP_PROFILE_HDR, profile);
		}
		// add data to the connection
		writeDataToRequest(httpObj);
		// perform the HTTP request
		doRequest();
	}

	/**
	 * This function attaches the data of the HTTP request to the HTTP body.
	 * 
	 * @param httpObj
	 *            The HTTP request to send.
	 * @throws DrmGeneralFailureException
	 *             In case of invalid/missing/wrong input data.
	 */
	private void writeDataToRequest(CDxHttpRequest httpObj) throws DrmGeneralFailureException {
		if (httpObj.getHttpMethod() != EDxHttpMethod.DX_HTTP_METHOD_POST) return;
		long len = httpObj.getHttpBodySize();
		if (len != 0) {		
			// new body buffer, according to the size received
			byte[] bodyUC = new byte[(int)len];
			if (!httpObj.readHttpBody(bodyUC))
				throw new DrmGeneralFailureException();
			mConnection.setDoOutput(true);
			try { mConnection.getOutputStream().write(bodyUC); } catch (IOException e) {
				final DrmGeneralFailureException ex = new DrmGeneralFailureException(EDxDrmStatus.DX_ERROR_GENERAL_FAILURE);
				ex.initCause(e);
				throw ex;
			}
		}
		
	}
}
