/*
 * Keeps process-wide static playback state for a list of movies: the list itself, the current
 * index, some flags, and maps for player status and responses keyed by transaction id. The current
 * index lives in a static field and is mirrored in the "PLAY_INDEX" SharedPreferences under
 * "playlistIndex". setPlaylistIndex writes that value, and getPlaylistIndex reads it back when the
 * in-memory index ends up 0. The two lookup methods match movies by id and call setPlaylistIndex
 * on each match, so each match is saved as well.
 */
package com.ralnomex.elverel.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralnomex.elverel.data.MovieDataObject;
import com.ralnomex.elverel.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieList {
	
	/**
	 * getPlaylist returns this list and setPlaylist replaces it, both by reference, so changes
	 * made by callers act on this shared list directly.
	 */
	private static ArrayList<MovieDataObject> m_arrSongList = new ArrayList<MovieDataObject>();
	/**
	 * This field is public and can be set to any value; the getters below clamp it before using
	 * it.
	 */
	public static int m_playlistIndex = 0;
	private static boolean isInPlaylistIndex = true;
	private static boolean isPlaylistChanged = false;
	private static boolean isCurrentIndexDeleted = false;
	private static SharedPreferences prefs;
	private static boolean isForceStreaming = false;
	private static Map<String, Boolean> serviceStatus = new HashMap<String, Boolean>();
	private static Map<String, String> response = new HashMap<String, String>();
	
	/**
	 * Returns null for a null or empty list. Otherwise it clamps the index into 0..size-1 and
	 * keeps the clamped value: index 7 with 5 items becomes 4. The clamped value is not written to
	 * preferences.
	 */
	public static MovieDataObject getCurrentSongInfo(){
		MovieDataObject songInfo = null;
		if (m_playlistIndex < 0) {
			m_playlistIndex = 0;
		}
		if(m_arrSongList == null || m_arrSongList.size() ==0){
			return songInfo;
		}
		
		if (m_playlistIndex < 0) {
			m_playlistIndex = 0;
		}
		if(m_playlistIndex >= m_arrSongList.size()){
			m_playlistIndex = m_arrSongList.size()-1;
		}
		
		songInfo = m_arrSongList.get(m_playlistIndex);
		
		return songInfo;
	}
	
	/**
	 * No bounds check, so an index outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	public static MovieDataObject getSongIndex(int nindex) {
		MovieDataObject songInfo = m_arrSongList.get(nindex);
		return songInfo;
	}

	public static ArrayList<MovieDataObject> getPlaylist() {
		return m_arrSongList;
	}
	/**
	 * Unlike getPlaylist, this creates an empty list when none is set, so it never returns null.
	 */
	public static ArrayList<MovieDataObject> getPlaylistAll() {
		if(m_arrSongList == null) {
			m_arrSongList = new ArrayList<MovieDataObject>();
		}
		
		return m_arrSongList;
	}
	
	public static void setPlayListPosition(MovieDataObject sInfo, int nPos) {
		if(m_arrSongList == null) {
			m_arrSongList = new ArrayList<MovieDataObject>();
		}
		
		// Positions at or beyond the list size are ignored, not appended.
		if(m_arrSongList.size() > nPos) {
			m_arrSongList.set(nPos, sInfo);
		}
	}
	
	public static void setPlaylist(ArrayList<MovieDataObject> playlist) {
		m_arrSongList = playlist;
	}
	
	/**
	 * Compares movie ids with the current movie and saves the first matching position. If there is
	 * no current movie or the given list is empty, nothing changes.
	 */
	public static void findPlaylistIndex(Context context, List<MovieDataObject> playlist) {
		int size = playlist.size();
		
		if (getCurrentSongInfo() != null) {
			String songId = getCurrentSongInfo().getMovieId();
			for (int i = 0; i < size; i++) {
				if ((playlist.get(i).getMovieId()).equals(songId)) {
					setPlaylistIndex(i, context);
					isInPlaylistIndex = true;
					return;
				}
				isInPlaylistIndex = false;
			}
		}
	}

	/**
	 * addType 1 scans forward and returns the first match. Any other value except 3 scans backward
	 * and returns the last match. In both cases the result is 0 when nothing matches or song is
	 * null, which looks the same as a match at 0.
	 */
	public static int findIndexFromPlaylist(Context context, MovieDataObject song, int addType, int realPlayIndex) {
		int indexNo = 0;
		if (song != null) {
			String songId = song.getMovieId();
			if (addType == 1) {
				for (int i = 0; i < m_arrSongList.size(); i++) {
					String temp = m_arrSongList.get(i).getMovieId();
					
					if (temp.equals(songId)) {
						Util.eLog("findPlaylistIndex", String.valueOf(i));
						setPlaylistIndex(i, context);
						indexNo = i;
						isInPlaylistIndex = true;
						Util.eLog("m_arrSongList1", m_arrSongList.get(i).getMovieTitle());
						return indexNo;
					}
					isInPlaylistIndex = false;
				}
			} else if (addType == 3) {
				// check All items after current play index(realPlayIndex).
				if(realPlayIndex < 0 ){
					realPlayIndex = 0;
				}
				
				// The loop does not stop at a match, so each match is saved in turn. For matches
				// at 5 and 2 with realPlayIndex 1, index 5 is saved first, then 2, and 2 is
				// returned.
				for (int i = m_arrSongList.size() - 1; i >= realPlayIndex; i--) {
					String temp = m_arrSongList.get(i).getMovieId();
					if (temp.equals(songId)) {
						setPlaylistIndex(i, context);
						indexNo = i;
						isInPlaylistIndex = true;
					}
					isInPlaylistIndex = false;
				}
			} else {
				for (int i = m_arrSongList.size() - 1; i >= 0 ; i--) {
					String temp = m_arrSongList.get(i).getMovieId();
					
					if (temp.equals(songId)) {
						setPlaylistIndex(i, context);
						indexNo = i;
						isInPlaylistIndex = true;
						return indexNo;
					}
					isInPlaylistIndex = false;
				}
			}
		}
		return indexNo;
	}

	/**
	 * An index that is negative or not below the list size is reset to 0. Any 0 then falls back to
	 * the saved index, which is returned as read without checking it against the list. For
	 * example, index 5 with 3 items becomes 0 and is then replaced by the stored value.
	 */
	public static int getPlaylistIndex(Context context) {
		isInPlaylistIndex = true;
		if (m_arrSongList == null) {
			m_arrSongList = new ArrayList<MovieDataObject>();
		}
		
		if (m_arrSongList.size() == 0) {
			Log.i("AudioList.getPlaylistIndex", "playlist size is zero!!!");
			m_playlistIndex = 0;
		}
		
		if (m_arrSongList.size() <= m_playlistIndex) {
			m_playlistIndex = 0;
		}

		if (m_playlistIndex < 0) {
			m_playlistIndex = 0;
		}
		
		// Fall back to the saved index.
		if (m_playlistIndex == 0) {
			try {
				prefs = context.getSharedPreferences("PLAY_INDEX", Context.MODE_PRIVATE);
				m_playlistIndex = prefs.getInt("playlistIndex", 0);
				Util.dLog("AudioList", "****SharedPreferences playlistIndex: " + m_playlistIndex);
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
		
		return m_playlistIndex;
	}

	// Saves the current play index.
	public static void setPlaylistIndex(int playlistIndex, Context context) {

		// The field is updated before the preferences write, so the in-memory index changes even
		// if that write throws. commit() writes synchronously.
		m_playlistIndex = playlistIndex;
		
		try {
			prefs = context.getSharedPreferences("PLAY_INDEX", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putInt("playlistIndex", m_playlistIndex);
			prefsEditor.commit();
			
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	public static boolean isPlaying () {
		// A missing "play" entry counts as not playing. isPrepared becomes true once setPlaying
		// has been called with either value.
		return serviceStatus.containsKey("play") && serviceStatus.get("play").booleanValue();
	}
	
	public static boolean isPrepared () {
		return serviceStatus.containsKey("play");
	}
	
	public static void setPlaying (boolean isPlaying) {
		serviceStatus.put("play", isPlaying);
	}
	
	public static boolean isCompletion () {
		return serviceStatus.containsKey("completion") && serviceStatus.get("completion").booleanValue();
	}
	
	public static void setCompletion (boolean isCompletion) {
		serviceStatus.put("completion", isCompletion);
	}
	
	public static String getResponse (String transactionId) {
		// An unknown transaction id yields an empty string, not null.
		return response.containsKey(transactionId) ? response.get(transactionId) : "";
	}
	
	public static void setResponse (String transactionId, String value) {
		response.put(transactionId, value);
	}
	
	
	public static void setPlaylistChanged(boolean value) {
		isPlaylistChanged = value;
	}
	public static boolean getPlaylistChange() {
		return isPlaylistChanged;
	}
	
	public static void setCurrentIndexDeleted (Context context, boolean value) {
		isCurrentIndexDeleted = value;
		
		// Saved under "isCurIndexDeleted" in the same preferences file. The getter reloads it from
		// there, replacing the in-memory value.
		prefs = context.getSharedPreferences("PLAY_INDEX", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("isCurIndexDeleted", isCurrentIndexDeleted);
		prefsEditor.commit();
	}
	public static boolean getCurrentIndexDeleted (Context context) {
		
		prefs = context.getSharedPreferences("PLAY_INDEX", Context.MODE_PRIVATE);
		isCurrentIndexDeleted = prefs.getBoolean("isCurIndexDeleted", false);

		return isCurrentIndexDeleted;
	}
	
	public static boolean isForceStreaming() {
		return isForceStreaming;
	}
}
