/*
 * Holds one static list of VideoDataObject items and a static current index that all callers
 * share. The two readers correct an out-of-range index in different ways. getCurrentVideoInfo
 * pulls it to the nearest end and returns null for an empty list. getPlaylistIndex resets it to 0.
 * With 3 items and index 5, the first gives 2 and the second gives 0, and both write the corrected
 * value back.
 */
package com.ralnomex.elverel.player;

import android.app.Activity;

import com.ralnomex.elverel.data.VideoDataObject;

import java.util.ArrayList;

public class VideoListManager
{
	private static ArrayList<VideoDataObject> 	m_arrVideoList	= new ArrayList<VideoDataObject>();
	public static VideoDataObject 				m_VideoStreaming 	= null;
	
	public static int							m_playlistIndex = 0;
	
	public static VideoDataObject 	getCurrentVideoInfo(){
		
		VideoDataObject videoDataObject = null;
		
		if(m_playlistIndex < 0)
		{
			m_playlistIndex = 0;
		}
		
		if( m_arrVideoList != null && m_arrVideoList.size() != 0 ){
			
			if(m_playlistIndex >= m_arrVideoList.size()) {
				m_playlistIndex = m_arrVideoList.size()-1;
			}
			
			videoDataObject = m_arrVideoList.get(m_playlistIndex);
			
		}
		
		return videoDataObject;
		
	}
	
	public static VideoDataObject getVideoInfo( int nindex)
	{
		
		VideoDataObject videoDataObject = null;
		
		if( m_arrVideoList != null && m_arrVideoList.size() != 0 )
		{
			// There is no bounds check here: with a non-empty list, an index outside 0..size-1
			// throws IndexOutOfBoundsException.
			videoDataObject = m_arrVideoList.get(nindex);		
		}
		
		return videoDataObject;
		
	}
	
	public static ArrayList<VideoDataObject> getVideolist()
	{
		return m_arrVideoList;
	}
	
	public static void setPlaylist( ArrayList<VideoDataObject> arrVideoList) 
	{
		// Keeps the caller's list object itself, so later changes the caller makes to it show up
		// here. A null list is accepted, and the add methods then create a new one.
		m_arrVideoList = arrVideoList;
	}
	
	public static void addPlaylist( ArrayList<VideoDataObject> arrVideoList)
	{
		if( m_arrVideoList == null ) {
			m_arrVideoList = new ArrayList<VideoDataObject>();
		}
		m_arrVideoList.addAll(arrVideoList);
		
	}
	
	public static void addPlaylist( ArrayList<VideoDataObject> arrVideoList, int nindex)
	{
		if( m_arrVideoList == null ) {
			m_arrVideoList =  new ArrayList<VideoDataObject>();
		}
		// nindex must be between 0 and the current size, or ArrayList throws.
		m_arrVideoList.addAll(nindex, arrVideoList);
	}
	
	
	public static void addPlaylist( VideoDataObject obj)
	{
		if( m_arrVideoList == null ) {
			m_arrVideoList =  new ArrayList<VideoDataObject>();
		}
		m_arrVideoList.add(obj);
	}
	
	public static void addPlaylist( VideoDataObject obj, int nindex)
	{
		if( m_arrVideoList == null ) {
			m_arrVideoList =  new ArrayList<VideoDataObject>();
		}
		// Same range rule as the list insert: an index outside 0..size makes ArrayList throw.
		m_arrVideoList.add(nindex, obj);
	}
	
	public static int getPlaylistIndex() 
	{
		if(m_arrVideoList == null ) 
			 m_playlistIndex  = 0;
		
		else if(m_arrVideoList.size() <=  VideoListManager.m_playlistIndex)
			 m_playlistIndex  = 0;
		
		else if( m_arrVideoList.size() == 0) 
			 m_playlistIndex  = 0;
		
		else if( VideoListManager.m_playlistIndex < 0 )
			 m_playlistIndex  =  0;
	
		return VideoListManager.m_playlistIndex;
	}
	
	public static void setPlaylistIndex(int playlistIndex) 
	{
		VideoListManager.m_playlistIndex = playlistIndex;
	}
	
	public static void startVideoPlay(final Activity activity, final VideoDataObject videoData, final boolean dlna) {
		

	}

}
