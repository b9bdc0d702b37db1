/*
 * Sends HTTP requests on Android AsyncTasks and passes the outcome to one listener. A static
 * helper or an instance method builds an HttpTask for form GET or POST, or an HttpMultipartTask
 * for file uploads, and starts it at once. Each task calls onHttpSendUrl before it starts, runs
 * the request with a new Apache HttpClient off the UI thread, and reads the body as UTF-8 text. It
 * then reports onHttpSendSuccess for status 200 and onHttpSendFailure for every other outcome.
 * Extra headers and the listener belong to the outer instance and are shared by every task it
 * starts.
 */
package com.ralnomex.elverel.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ralnomex.elverel.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequestTask extends HttpProtocol {
	public static final String LOG_TAG = "HttpRequestTask";
	
	/**
	 * Headers read by every task this instance starts, at the moment the task's doInBackground
	 * runs, so add them before calling a send method. setHeader replaces a header with the same
	 * name, so when a name is added twice the later value is the one sent.
	 */
	private ArrayList<BasicHeader> mHttpHeaders = new ArrayList<BasicHeader>();
	/**
	 * Also read when each task runs, not when it is created, so changing it while a task is
	 * pending changes where that task reports.
	 */
	private OnHttpRequestListener mOnHttpReqeustListener = null;
	
	public HttpRequestTask(Context c){
	}
	
	/**
	 * Each call makes a fresh instance, so a request sent this way carries no extra headers from
	 * addHeader.
	 */
	public static HttpTask sendGetUrl(Context context, int reqCode, 
			String reqUrl, HttpParameters params, OnHttpRequestListener l){
		HttpRequestTask reqTask = new HttpRequestTask(
				context);
		
		reqTask.setOnHttpReqeustListener(l);
		return reqTask.sendGetUrl(reqCode, reqUrl, params);
	}
	
	public static HttpTask sendPostUrl(Context context, int reqCode, 
			String reqUrl, HttpParameters params, OnHttpRequestListener l){
		HttpRequestTask reqTask = new HttpRequestTask(
				context);
		
		reqTask.setOnHttpReqeustListener(l);
		return reqTask.sendPostUrl(reqCode, reqUrl, params);
	}
	

	public void addHeader(String name, String value){
		mHttpHeaders.add(new BasicHeader(name, value));
	}
	
	public void setOnHttpReqeustListener(OnHttpRequestListener listener){
		mOnHttpReqeustListener = listener;
	}
	
	public HttpTask sendGetUrl(int reqCode, String reqUrl, HttpParameters params){
		return sendUrl(reqCode, reqUrl, true, params);
	}
	
	
	public HttpTask sendPostUrl(int reqCode, String reqUrl, HttpParameters params){
		return sendUrl(reqCode, reqUrl, false, params);
	}
	
	// method 0 = GET, 1 = POST
	private HttpTask sendUrl(int reqCode, String reqUrl, boolean isGetMethod, HttpParameters params){
		HttpTask httpTaks = null;
		// The boolean is mapped to HttpTask's method code: true becomes 0 (GET), false becomes 1
		// (POST).
		httpTaks = new HttpTask(reqCode, reqUrl, isGetMethod ? 0 : 1, params);
		httpTaks.execute();
		
		return httpTaks;
	}
	
	/**
	 * Always sends a POST, with any parameters as parts of the MultipartEntity returned by
	 * getEntity().
	 */
	public HttpMultipartTask sendUrlMultipart(int reqCode, String reqUrl, HttpParameters params){
		HttpMultipartTask httpTaks = null;
		httpTaks = new HttpMultipartTask(reqCode, reqUrl, params);
		httpTaks.execute();
		
		return httpTaks;
	}
	
	/**
	 * Runs one multipart POST. Values that start with the content prefix are sent as file parts,
	 * and all other values are sent as UTF-8 text parts.
	 */
	public class HttpMultipartTask extends AsyncTask<Void, Void, String> {
		/**
		 * Stays 0 when an exception happens before a response arrives, so the listener then sees a
		 * failure with code 0 and a null body.
		 */
		private int mHttpCode;
		private int mRequestCode;
		private String mReqUrl;
		private HttpParameters mHttpParams;

		private boolean mIsTaskCancel;
		public HttpMultipartTask(int reqCode, String reqUrl, HttpParameters params){
			mRequestCode = reqCode;
			mReqUrl = reqUrl;
			mHttpParams = params;
		}
		
	    @Override
	    protected void onPreExecute() {
			super.onPreExecute();
			
			if(mOnHttpReqeustListener != null){
				mOnHttpReqeustListener.onHttpSendUrl(mRequestCode, mReqUrl);
			}
		}
	    
	    /**
	     * Looks up the MIME type from the text after the last dot, lower-cased. "Photo.JPG" looks
	     * up "jpg", and "README" has no dot, so it gets application/octet-stream.
	     */
	    public String inferMimeType(String fileName) {
	        String type = null;
	        if (fileName != null) {
	            int lastDot = fileName.lastIndexOf('.');
	            if (lastDot != -1) {
	                String extension = fileName.substring(lastDot + 1).toLowerCase(Locale.US);
	                MimeTypeMap mime = MimeTypeMap.getSingleton();
	                type = mime.getMimeTypeFromExtension(extension);
	            }
	        }

	        // Also covers an extension the platform map does not know, which returns null.
	        if (TextUtils.isEmpty(type)) {
	            // No specific MIME type. This is indeed octet-stream.
	            type = "application/octet-stream";
	        }

	        return type;
	    }
		
        @Override
		protected String doInBackground(Void... params) {
        	String result = null;
    		HttpClient httpClient = null;
    		
    		try{
		        final HttpParams httpParams = new BasicHttpParams();
		        final SchemeRegistry registry = new SchemeRegistry();
		        
		        // Both limits are 15000 ms: one for opening the connection and one for each wait
		        // on socket data.
		        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		        HttpConnectionParams.setSoTimeout(httpParams, 15000);
	
		        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	
		        // Each run builds its own connection manager, and the finally block below shuts it
		        // down, so no connections are reused between tasks.
		        final ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, registry);
		        
		        httpClient = new DefaultHttpClient(conMgr, httpParams);
		        HttpPost httpPost = new HttpPost(mReqUrl);
		        
		        // Custom headers are applied first. Accept-Charset is then added, and ENCTYPE is
		        // set, which overrides any custom ENCTYPE header.
		        if(!mHttpHeaders.isEmpty()){
		        	for(BasicHeader header : mHttpHeaders){
		        		httpPost.setHeader(header);
		        	}
		        }
		        
		        httpPost.addHeader("Accept-Charset","UTF-8"); 
		        httpPost.setHeader("ENCTYPE","multipart/form-data"); 
		        
		        Util.iLog(LOG_TAG, "[POST] HttpMultipartTask request URL=" + mReqUrl);
		        
		        // With null or empty parameters the POST is sent with no entity at all.
		        if(mHttpParams != null && !mHttpParams.isEmpty()){
		    		MultipartEntity reqEntity = getEntity();
		    		
		    		for (NameValuePair n : mHttpParams) {
		    			String valueParam = n.getValue();
		    			// values carrying the multipart content prefix refer to files to upload
		    			if(!TextUtils.isEmpty(valueParam) && valueParam.startsWith("content://com.ralnomex.elverel.net.pmultipart")) {
		    				// The file path is taken from the prefixed value by
		    				// HttpParameters.pathContentOfValue.
		    				File file = new File(HttpParameters.pathContentOfValue(valueParam));
		    				
		    				// One missing file stops the whole request before anything is sent.
		    				// The task reports code 204 and this message, which the listener
		    				// receives as a failure because it is not 200. The finally block still
		    				// shuts the client down.
		    				if(!file.exists()) {
		    					result = "Path : " + HttpParameters.pathContentOfValue(valueParam) + ", is not avliable";
		    					mHttpCode = HttpURLConnection.HTTP_NO_CONTENT;
		    					
		    					return result;
		    				}
		    				
		    				// The part's content type comes from the file name, so an upload named
		    				// "scan.pdf" gets whatever type the platform maps "pdf" to.
		    				ContentBody cbFile = new FileBody(file, inferMimeType(file.getName()));
			    				
		    				reqEntity.addPart(n.getName(), cbFile);
		    			}
		    			else {
			    			StringBody param = new StringBody(n.getValue(), Charset.forName("UTF-8"));
				    		reqEntity.addPart(n.getName(), param);
		    			}
			    	}
		    		
		    		httpPost.setEntity(reqEntity);
		        }
		        
		        // When mIsTaskCancel is already set, the task returns null before the request goes
		        // out.
		        if(mIsTaskCancel) return null;
		        
		        final HttpResponse resp = httpClient.execute(httpPost);
		        
		        if(mIsTaskCancel) return null;
		        
		        // The status is stored before the body is read. An IOException while reading keeps
		        // this code but leaves result null.
		        mHttpCode = resp.getStatusLine().getStatusCode();
	
		        BufferedReader reader = null;
		        try {
		            final HttpEntity entity = resp.getEntity();
		            reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
		            final StringBuilder strBuffer = new StringBuilder();
		            
		            String temp;
		            // readLine drops every line terminator and a newline is added after each line.
		            // A body "a\r\nb" therefore becomes "a\nb\n", with a trailing newline even
		            // when the server sent none.
		            while ((temp = reader.readLine()) != null) {
		            	 if(mIsTaskCancel) return null;
		            	
		            	strBuffer.append(temp + "\n");
		            }
		            
		            result = strBuffer.toString();
		        } finally {
		        	if(reader != null) {
		        		reader.close();
		        	}
		        
		        	reader = null;
		        }
    		}
            catch (UnsupportedEncodingException e) {
            	// Each catch only logs. result stays null and the failure is reported through
            	// onPostExecute with the current mHttpCode.
            	Util.wLog(LOG_TAG, "HttpTask.doInBackground - UnsupportedEncodingException=[" + e.getMessage() + "]");
            }
            catch (ClientProtocolException e) {
            	Util.wLog(LOG_TAG, "HttpTask.doInBackground - ClientProtocolException=[" + e.getMessage() + "]");
    		}
            catch (IOException e) {
            	Util.wLog(LOG_TAG, "HttpTask.doInBackground - IOException=[" + e.getMessage() + "]");
    		} 
    		catch (Exception e) {
        		Util.wLog(LOG_TAG, "HttpTask.doInBackground - Exception=[" + e.getMessage() + "]");
        	}
        	finally {
        		// Runs on every exit path, including the early returns, so the connection manager
        		// built for this run is always shut down.
        		if(httpClient != null) {
    				httpClient.getConnectionManager().shutdown();
    				httpClient = null;
        		}
        	}
        	
        	return result;
        }
        
        @Override
        protected void onCancelled() {
        	super.onCancelled();
        	// Sets the flag that the checks in doInBackground and onPostExecute read.
        	mIsTaskCancel = true;
        }
	    
        /**
         * Runs on the UI thread after doInBackground. Any status other than 200, including 201 and
         * 204, goes to onHttpSendFailure along with the response text.
         */
        @Override 
	    protected void onPostExecute(String byCode) { 
	    	super.onPostExecute(byCode);

	    	if(mIsTaskCancel) return;
	    	
	    	if(mOnHttpReqeustListener != null){
	    		
	    		Util.dLog(LOG_TAG, "HttpTask.onPostExecute - HttpCode=[" + mHttpCode + "], Response Message=[" + byCode + "]");
	    		
	    		if(mHttpCode == HttpURLConnection.HTTP_OK) {
	    			mOnHttpReqeustListener.onHttpSendSuccess(mRequestCode, mReqUrl, byCode);
	    		}
	    		else {
	    			mOnHttpReqeustListener.onHttpSendFailure(mRequestCode, mHttpCode, byCode);
	    		}
	    	}
	    }
	}
	
	/**
	 * Runs a single GET (mMethod 0) or URL-encoded form POST (any other value). It uses the same
	 * client setup, body reading and reporting as HttpMultipartTask.
	 */
	public class HttpTask extends AsyncTask<Void, Void, String> {
		private int mMethod;
		private int mHttpCode;
		private int mRequestCode;
		private String mReqUrl;
		private HttpParameters mHttpParams;
		
		private boolean mIsTaskCancel;
		
		/**
		 * method is the code chosen by sendUrl: 0 for GET, anything else for POST.
		 */
		public HttpTask(int reqCode, String reqUrl, int method, HttpParameters params){
			mMethod = method;
			mRequestCode = reqCode;
			mReqUrl = reqUrl;
			mHttpParams = params;
		}
		
	    @Override
	    protected void onPreExecute() {
			super.onPreExecute();
			
			if(mOnHttpReqeustListener != null){
				mOnHttpReqeustListener.onHttpSendUrl(mRequestCode, mReqUrl);
			}
		}
	    
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			HttpClient httpClient = null;

			try {
		        final HttpParams httpParams = new BasicHttpParams();
		        final SchemeRegistry registry = new SchemeRegistry();
		        
		        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		        HttpConnectionParams.setSoTimeout(httpParams, 15000);
	
		        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	
		        final ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, registry);
		        
		        httpClient = new DefaultHttpClient(conMgr, httpParams);
		        
		        HttpRequestBase httpReqBase = null;
		        
		        // For GET the parameters go into the URL. convertParamsToUrl is called whenever
		        // params is non-null, even when it is empty.
		        if(this.mMethod == 0){
			        String reqUrl = mReqUrl;
			        
			        if(mHttpParams != null){
			        	reqUrl = mHttpParams.convertParamsToUrl(mReqUrl);
			        }
			        
			        Util.iLog(LOG_TAG, "[GET] HttpTask request URL=" + reqUrl);
			        httpReqBase = new HttpGet(reqUrl);
			        
			        // Headers are applied only here, so the GET is sent with the custom headers
			        // and nothing else added by this class.
			        if (httpReqBase instanceof HttpGet) {
			        	if(!mHttpHeaders.isEmpty()){
				        	for(BasicHeader header : mHttpHeaders){
				        		httpReqBase.setHeader(header);
				        	}
				        }

			        	// A cancel seen after execute discards the response. Cancellation while
			        	// execute is blocked still waits for it, up to the 15 s timeouts.
			        	HttpResponse resp = httpClient.execute(httpReqBase);
				        
				        if(mIsTaskCancel) return null;
				        
				        mHttpCode = resp.getStatusLine().getStatusCode();
			
				        BufferedReader reader = null;
				         
				        try {
				            final HttpEntity entity = resp.getEntity();
				            reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
				            final StringBuilder strBuffer = new StringBuilder();
				            
				            String temp;
				            while ((temp = reader.readLine()) != null) {
				            	 if(mIsTaskCancel) return null;
				            	
				            	strBuffer.append(temp + "\n");
				            }
				            
				            result = strBuffer.toString();
				        } finally {
				        	if(reader != null) {
				        		reader.close();
				        	}
				        
				        	reader = null;
				        }
			        }
		        }
		        else{
			        // For POST the parameters go in the body, and the URL is used as given.
			        httpReqBase = new HttpPost(mReqUrl);
			        
			        if(!mHttpHeaders.isEmpty()){
			        	for(BasicHeader header : mHttpHeaders){
			        		httpReqBase.setHeader(header);
			        	}
			        }
			        
			        if (httpReqBase instanceof HttpPost) {
			        	Util.iLog(LOG_TAG, "[POST] HttpTask request URL=" + mReqUrl);
			        	
				        // Parameters are form-encoded as UTF-8. A null or empty set sends the POST
				        // with no body.
				        if(mHttpParams != null && !mHttpParams.isEmpty()){
				    		UrlEncodedFormEntity param = new UrlEncodedFormEntity(mHttpParams, "UTF-8");
				    		
				    		((HttpPost) httpReqBase).setEntity(param);
				        }
				        
				        // Unlike the multipart task, this POST sets neither Accept-Charset nor
				        // ENCTYPE, so only the custom headers are sent.
				        final HttpResponse resp = httpClient.execute(httpReqBase);
				        
				        if(mIsTaskCancel) return null;
				        
				        mHttpCode = resp.getStatusLine().getStatusCode();
			
				        BufferedReader reader = null;
				         
				        try {
				            final HttpEntity entity = resp.getEntity();
				            reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
				            final StringBuilder strBuffer = new StringBuilder();
				            
				            String temp;
				            while ((temp = reader.readLine()) != null) {
				            	if(mIsTaskCancel) return null;
				            	
				            	strBuffer.append(temp + "\n");
				            }
				            
				            result = strBuffer.toString();
				        } finally {
				        	if(reader != null) {
				        		reader.close();
				        	}
				        
				        	reader = null;
				        }
			        }
		        }
			}
            catch (UnsupportedEncodingException e) {
            	Util.wLog(LOG_TAG, "HttpTask.doInBackground - UnsupportedEncodingException=[" + e.getMessage() + "]");
            }
            catch (ClientProtocolException e) {
            	Util.wLog(LOG_TAG, "HttpTask.doInBackground - ClientProtocolException=[" + e.getMessage() + "]");
    		}
            catch (IOException e) {
            	Util.wLog(LOG_TAG, "HttpTask.doInBackground - IOException=[" + e.getMessage() + "]");
    		} 
    		catch (Exception e) {
        		Util.wLog(LOG_TAG, "HttpTask.doInBackground - Exception=[" + e.getMessage() + "]");
        	}
        	finally {
        		if(httpClient != null) {
    				httpClient.getConnectionManager().shutdown();
    				httpClient = null;
        		}
        	}
        	
        	// Null after any exception or cancellation. Otherwise it is the full body with a
        	// newline after each line.
        	return result;
		}
		
        @Override
        protected void onCancelled() {
        	super.onCancelled();
        	mIsTaskCancel = true;
        }
	    
        @Override 
	    protected void onPostExecute(String byCode) { 
	    	super.onPostExecute(byCode);

	    	// Matching the multipart task, a cancelled task gives no callback at all, neither
	    	// success nor failure.
	    	if(mIsTaskCancel) return;
	    	
	    	if(mOnHttpReqeustListener != null){
	    		
	    		Util.dLog(LOG_TAG, "HttpTask.onPostExecute - HttpCode=[" + mHttpCode + "], Response Message=[" + byCode + "]");
	    		
	    		if(mHttpCode == HttpURLConnection.HTTP_OK) {
	    			mOnHttpReqeustListener.onHttpSendSuccess(mRequestCode, mReqUrl, byCode);
	    		}
	    		else {
	    			mOnHttpReqeustListener.onHttpSendFailure(mRequestCode, mHttpCode, byCode);
	    		}
	    	}
	    }
	}
}
