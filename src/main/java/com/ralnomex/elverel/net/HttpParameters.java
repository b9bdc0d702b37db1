/*
 * Keeps request parameters as an ordered list of name-value pairs and renders them, in insertion
 * order, onto a URL's query string. Two static helpers build and strip a content-URI prefix for
 * multipart values.
 */
package com.ralnomex.elverel.net;

import com.ralnomex.elverel.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("serial")
public class HttpParameters extends ArrayList<NameValuePair> {
	public static final String LOG_TAG = "HttpParams";
	
	public static final String MUTIPART_CONTENT_URI = "content://com.ralnomex.elverel.net.pmultipart";
	
	
	public static String urlContentOfValue(String value){
		return String.format("%s/%s", MUTIPART_CONTENT_URI, value);
	}
	
	/**
	 * Cuts off as many leading characters as the prefix has, without checking them, so the result
	 * of urlContentOfValue("a.jpg") maps back to "/a.jpg" with the slash kept. Null input, or
	 * input no longer than the prefix, gives null.
	 */
	public static String pathContentOfValue(String value){		
		return (value != null && value.length() > MUTIPART_CONTENT_URI.length())?value.substring(MUTIPART_CONTENT_URI.length()) : null;
	}
	
	public void addParams(String name, String value) {
		this.add(new BasicNameValuePair(name, value));
	} 
	
	public void removeParams(String name, String value) {
		// Matches on name alone and removes only the first hit; the break leaves the loop before
		// its iterator can throw ConcurrentModificationException.
		for(NameValuePair param : this){
			if(param.getName().equals(name)){
				this.remove(param);
				break;
			}
		}
	}
	
	public String convertParamsToUrl(String url) throws Exception {
		Iterator<NameValuePair> iterator = this.iterator();
		StringBuffer strBuffer = new StringBuffer(url);
		URL albumUrl;
		try {
			albumUrl = new URL(url);
			String query = albumUrl.getQuery();
			if (this.size() > 0) {						
				if(query == null){
					strBuffer.append("?");
				}else{
					strBuffer.append("&");
				}				
			}							
			
			 while (iterator.hasNext()) {									
				final NameValuePair urlParam = iterator.next();						
				strBuffer.append(urlParam.getName());	
				strBuffer.append("=");
				strBuffer.append(URLEncoder.encode(urlParam.getValue(), "UTF-8"));							
				if (iterator.hasNext()) {
					strBuffer.append("&");
				}
			}
		} catch (MalformedURLException e) {
			Util.wLog(LOG_TAG, "convertParamsToUrl- MalformedURLException=["+e.getMessage()+"]");			
			throw new Exception(e.getMessage());			
		}catch(UnsupportedEncodingException uee){
			Util.wLog(LOG_TAG, "convertParamsToUrl- UnsupportedEncodingException=["+uee.getMessage()+"]");			
			throw new Exception(uee.getMessage());
		}
		return strBuffer.toString();		
	}
}
