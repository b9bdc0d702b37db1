/*
 * Stores a playlist of movie clips in one SQLite table and exposes it both as a content provider,
 * addressed by a collection URI and a per-row URI, and through static helper methods called
 * directly by app code. The helpers write through the static database handle opened in onCreate,
 * so the provider must have been created before any of them runs. After writing, the helpers
 * reload the whole table into the static cached list PLAYLIST_DATA, and most of them also mark
 * MovieList's playlist as changed. The add paths cap the table at LIMITED rows, reading the
 * current row count through a resolver query before inserting.
 */
package com.ralnomex.elverel.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ralnomex.elverel.data.MovieDataObject;

import java.util.ArrayList;

public class PlaylistProvider  extends ContentProvider {
	
	private static final String TAG = "PlaylistProvider";
	
	public static final String PROVIDER_NAME = "com.ralnomex.elverel.provider.PlaylistProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/Playlist");
	
	/**
	 * Column name of the autoincrement primary key, spelled "_ID". The per-row where clauses in
	 * query, update and delete are built from it, and so is the where clause in the static delete
	 * helper.
	 */
	public static final String _ID = "_ID";
	public static final String ARTIST_ID = "artist_id";
	public static final String ARTIST_NAME = "artist_name";
	public static final String BROAD_DATE = "broad_date";
	public static final String RUNNING_TIME = "running_time";
	public static final String THUMBNAIL_PATH = "thumbnail_path";
	public static final String VIEW_CNT = "view_cnt";
	public static final String STREAMABLE = "streamable";
	public static final String DOWNLOADABLE = "downloadable";
	public static final String IMG_ID = "img_id";
	public static final String ADULT_FLAG = "adult_flag";
	public static final String CLIP_CD = "clip_cd";
	public static final String CLIP_TYPE_CD = "clip_type_cd";
	public static final String CLIP_TYPE_NM = "clip_type_nm";
	public static final String PLAY_TYPE = "play_type";
	/**
	 * Text column separate from the _ID primary key. The add helpers always store an empty string
	 * in it.
	 */
	public static final String ID="id";
	public static final String MOVIE_ID = "movie_id";
	public static final String MOVIE_TITLE = "movie_title";
	/**
	 * TEMP1 to TEMP4 are the only columns created without NOT NULL, and nothing here writes them.
	 */
	public static final String TEMP1 = "temp1";
	public static final String TEMP2 = "temp2";
	public static final String TEMP3 = "temp3";
	public static final String TEMP4 = "temp4";
	

    /**
     * Prefix put before every log message this class writes.
     */
    private static final String MARKER= " %% %% %% %% %% ";


    /**
     * Codes returned by sURIMatcher: 1 for the whole collection and 10 for a single row.
     */
    private static final int AUDIOLISTS = 1;
	private static final int AUDIOLIST_ID = 10;
	/**
	 * Upper bound on table rows enforced by the add helpers. With 498 rows already stored, at most
	 * 2 more are inserted.
	 */
	public static final int LIMITED = 500;
    
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * In-memory copy of the table. It stays null until first loaded, and each write helper
	 * replaces it with a fresh list. getPlaylistAll hands out this same instance, so
	 * setPlayListPosition's edits are seen by every holder.
	 */
	private static ArrayList<MovieDataObject> PLAYLIST_DATA = null;
	

    static {
        sURIMatcher.addURI("com.ralnomex.elverel.provider.PlaylistProvider", "Playlist", AUDIOLISTS);
        // "#" matches only a numeric segment, so Playlist/7 maps to AUDIOLIST_ID while
        // Playlist/abc gives NO_MATCH.
        sURIMatcher.addURI("com.ralnomex.elverel.provider.PlaylistProvider", "Playlist/#", AUDIOLIST_ID);
    }
	

	// DB info
	private static final String 	DATABASE_NAME 	= "MovieListDb";
	private static final String 	DATABASE_TABLE 	= "MoiveListTable";
	private static final int    	DATABASE_VERSION 	= 1;

	/**
	 * Static so the static helpers can reach it without a provider instance; it is assigned only
	 * in onCreate.
	 */
	private static SQLiteDatabase 	mDB; 

	@Override
	public boolean onCreate() {
		Context context = getContext(); 
		DatabaseHelper dbHelper = new DatabaseHelper(context); 
		// Opening the writable database runs DatabaseHelper.onCreate the first time, which creates
		// the table.
		mDB = dbHelper.getWritableDatabase(); 	
		return (mDB == null)? false:true;
	}


	@Override 
	public String getType(Uri uri) {
		// Returns a dir MIME type for the collection and an item type for a single row. Any other
		// URI throws.
		switch(sURIMatcher.match(uri)){

		case AUDIOLISTS: 
			return "vnd.android.cursor.dir/com.ralnomex.elverel.provider.PlaylistProvider";
			
		case AUDIOLIST_ID:
			return "vnd.android.cursor.item/com.ralnomex.elverel.provider.PlaylistProvider";
			
		default: throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	} 
	

	@Override 
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Builds a query over the whole table. For a row URI it adds _ID = <last segment>, which
		// the builder ANDs with the caller's selection. Collection URIs and unmatched URIs both
		// fall through with no extra filter.
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder(); 
		qBuilder.setTables(DATABASE_TABLE); 

		switch(sURIMatcher.match(uri)){
		case AUDIOLIST_ID:
			qBuilder.appendWhere( _ID + "=" + uri.getLastPathSegment() );
			break;

		default:  
			break;	
		}

		Cursor c = qBuilder.query( mDB, 
				projection, 
				selection, 
				selectionArgs, 
				null, 
				null, 
				sortOrder, 
				null); 

		// Registers the cursor on the requested URI so the notifyChange calls in insert, update
		// and delete can tell its observers the data changed.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c; 
	} 

	
	@Override 
	public Uri insert(Uri uri, ContentValues values) {
        Log.v(TAG, MARKER + "insert") ;
		// Inserts into the table whatever URI was passed, since the URI is never matched here.
		// SQLiteDatabase.insert returns -1 on failure, which the rowID > 0 test rejects.
		long rowID = mDB.insert( DATABASE_TABLE, "", values); 
		
		if (rowID > 0){
			Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);  
			getContext().getContentResolver().notifyChange(_uri, null);

            Log.d(TAG, MARKER + "insert - added uri: " + _uri);
			return _uri;
		}  
		// Reached when the insert fails, for example when values omits one of the NOT NULL
		// columns.
		throw new SQLException("Failed to insert row into " + uri); 
	} 

	
	@Override 
	public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs) { 
        Log.v(TAG, MARKER + "update");

        int aRow = 0;
		switch(sURIMatcher.match(uri)){
		case AUDIOLISTS: 
			// Collection URI: the caller's selection alone decides which rows change.
			aRow =  mDB.update(DATABASE_TABLE, values, selection, selectionArgs);
			break;

		case AUDIOLIST_ID:
			// Path segments of Playlist/7 are ["Playlist", "7"], so index 1 is the row id.
			String id = uri.getPathSegments().get(1);
			// With id 7 and selection "play_type = ?", the clause is "_ID = 7 AND (play_type =
			// ?)". With an empty selection it is just "_ID = 7".
			aRow = mDB.update(DATABASE_TABLE, values, 
					String.format("%s = %s%s", 
							_ID, id,
							TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ')'  ),
							selectionArgs); 
			break; 

		default: throw new IllegalArgumentException("Unknown URI " + uri );    
		}

		// Observers are notified even when zero rows changed.
		getContext().getContentResolver().notifyChange(uri, null);

        Log.d(TAG, MARKER + "update - aRow: " + aRow);
		return aRow;
	} 

	
	@Override 
	public int delete(Uri uri, String selection, String[] selectionArgs) { 
        Log.v(TAG, MARKER + "delete") ;
        int aRow = 0;
		switch(sURIMatcher.match(uri)){
		case AUDIOLISTS: 
			// Collection URI with a null selection removes every row, which deleteAll relies on.
			aRow = mDB.delete(DATABASE_TABLE, selection, selectionArgs);
			break;

		case AUDIOLIST_ID:
			String id = uri.getPathSegments().get(1);
			// Builds the where clause the same way as update: the row id, optionally ANDed with
			// the caller's parenthesised selection.
			aRow = mDB.delete(DATABASE_TABLE, String.format("%s = %s%s", 
					_ID, 
					id, 
					TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ')'  ), 
					selectionArgs); 
			break; 

		default: throw new IllegalArgumentException("Unknown URI " + uri );    
		}

		getContext().getContentResolver().notifyChange(uri, null);

        Log.d(TAG, MARKER + "delete - aRow: " + aRow );
		return aRow;
	}

	//
	// DatabaseHelper
	//

	private static class DatabaseHelper extends SQLiteOpenHelper 
	{ 
		private static final String TAG = "PlaylistProvider.DatabaseHelper";

		DatabaseHelper(Context context){ 
			// Version 1. Raising DATABASE_VERSION makes onUpgrade run on the next open.
			super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		} 

		@Override 
		public void onCreate(SQLiteDatabase db) {
			Log.w(TAG, "create database");
			db.execSQL(DATABASE_CREATE);
		} 

		@Override 
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{ 
			Log.w(TAG, String.format("Upgrading database from version %d to %d which will destroy all old data", oldVersion, newVersion));
			// Drops the table and recreates it empty, so every stored row is lost on upgrade.
			db.execSQL(DATABASE_DROP); 
			onCreate(db); 
		} 
	}


	/**
	 * _ID autoincrements, so deleted ids are not handed out again. Every other column except TEMP1
	 * to TEMP4 is NOT NULL, which is why the add helpers put "" into fields they have no data for.
	 */
	private static final String DATABASE_CREATE =
			" CREATE TABLE " + DATABASE_TABLE + " (" +
		    " " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			" " + ARTIST_ID + " TEXT NOT NULL, " +
			" " + ARTIST_NAME + " TEXT NOT NULL, " +
			" " + BROAD_DATE + " TEXT NOT NULL, " +
			" " + RUNNING_TIME + " TEXT NOT NULL, " +
			" " + THUMBNAIL_PATH + " TEXT NOT NULL, " +
			" " + VIEW_CNT + " TEXT NOT NULL, " +
			" " + STREAMABLE + " TEXT NOT NULL, " +
			" " + DOWNLOADABLE + " TEXT NOT NULL, " +
			" " + IMG_ID + " TEXT NOT NULL, " +
			" " + ADULT_FLAG + " TEXT NOT NULL, " +
			" " + CLIP_CD + " TEXT NOT NULL, " +
			" " + CLIP_TYPE_CD + " TEXT NOT NULL, " +
			" " + CLIP_TYPE_NM + " TEXT NOT NULL, " +
			" " + PLAY_TYPE + " TEXT NOT NULL, " +
			" " + ID + " TEXT NOT NULL, " +
			" " + MOVIE_ID + " TEXT NOT NULL, " +
			" " + MOVIE_TITLE + " TEXT NOT NULL, " +
			" " + TEMP1 + " TEXT, " +
			" " + TEMP2 + " TEXT, " +
			" " + TEMP3 + " TEXT, " +
			" " + TEMP4 + " TEXT " +
			")";

	private static final String DATABASE_DROP = " DROP TABLE IF EXISTS " + DATABASE_TABLE ; 
	
	//
	// PlaylistProvider Interface
	//
	
	public static int add( Context context, ArrayList<MovieDataObject> selectedList, boolean ordering ) {
        // Reads the current row count through the resolver and returns 0 at once when the table
        // already holds LIMITED rows. Otherwise it inserts the selected items until the count
        // reaches LIMITED. Example: with 499 stored and 3 selected, one row is inserted and 1 is
        // returned.
        Log.v(TAG, MARKER + "add");
		int cnt = 0, addednum=0;

		Cursor c = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
		if(c != null) {
			cnt = c.getCount(); 
			if ( cnt >= LIMITED ) {
				c.close();
				return 0 ;
			}
			c.close();
		}
		if(c != null) {
			c.close();
		}

		// Groups all inserts of this call into a single commit.
		mDB.beginTransaction();
		if ( selectedList.size() > 0) {
			try {
				for ( MovieDataObject p : selectedList ) {
					if ( cnt < LIMITED ) {
						MovieDataObject musicData = p;
						ContentValues values = new ContentValues();
						// Only title, artist name, running time, thumbnail path, adult flag, clip
						// code, clip type code, play type and movie id come from the object. The
						// other required columns get "".
						values.put(PlaylistProvider.MOVIE_TITLE, musicData.getMovieTitle());
						values.put(PlaylistProvider.ARTIST_ID, "");
						values.put(PlaylistProvider.ARTIST_NAME, musicData.getArtistName());
						values.put(PlaylistProvider.BROAD_DATE, "");
						values.put(PlaylistProvider.RUNNING_TIME, musicData.getRunningTime());
						values.put(PlaylistProvider.THUMBNAIL_PATH, musicData.getThumbnailPath());
						values.put(PlaylistProvider.VIEW_CNT, "");
						values.put(PlaylistProvider.STREAMABLE, "");
						values.put(PlaylistProvider.DOWNLOADABLE, "");
						values.put(PlaylistProvider.IMG_ID, "");
						values.put(PlaylistProvider.ADULT_FLAG,  musicData.getAdultFlg() );
						values.put(PlaylistProvider.CLIP_CD, musicData.getClipCd());
						values.put(PlaylistProvider.CLIP_TYPE_CD, musicData.getClipTypeCd());
						values.put(PlaylistProvider.CLIP_TYPE_NM, "");
						values.put(PlaylistProvider.PLAY_TYPE, musicData.getPlayType());
						values.put(PlaylistProvider.ID, "");
						values.put(PlaylistProvider.MOVIE_ID, musicData.getMovieId());
						mDB.insert( DATABASE_TABLE, null, values); 
						cnt++;
						addednum++;
					} else {
						break;
					}
				}
			} catch (Exception e) {

			}
		}
		mDB.setTransactionSuccessful();
		mDB.endTransaction();
		// Reloads the cache so PLAYLIST_DATA includes the new rows together with their _ID values.
		PLAYLIST_DATA = getPlaylistAllDB( context );

        Log.d(TAG, MARKER + "add - aRow: " + cnt + " / selected size: " + selectedList.size()) ;
		// addednum counts only rows inserted by this call, while cnt also includes the rows that
		// were already stored.
		return addednum;
	}
	
	
	/**
	 * Same capped insert as the three-argument add, but it writes each new row id back into its
	 * object and flags MovieList's playlist as changed when at least one row was added.
	 */
	public static int add( Context context, ArrayList<MovieDataObject> selectedList ){
        Log.v(TAG, MARKER + "add");
		int cnt = 0, addednum=0;

		Cursor c = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
		if(c != null) {
			cnt = c.getCount(); 
			if ( cnt >= LIMITED ) {
				c.close();
				return 0 ;
			}
			c.close();
		}
		if(c != null) {
			c.close();
		}
		


		mDB.beginTransaction();
		if ( selectedList.size() > 0) {
			try {
				for ( MovieDataObject p : selectedList ) {
					if ( cnt < LIMITED ) {
						MovieDataObject musicData = p;
						ContentValues values = new ContentValues();
						values.put(PlaylistProvider.MOVIE_TITLE, musicData.getMovieTitle());
						values.put(PlaylistProvider.ARTIST_ID, "");
						values.put(PlaylistProvider.ARTIST_NAME, musicData.getArtistName());
						values.put(PlaylistProvider.BROAD_DATE, "");
						values.put(PlaylistProvider.RUNNING_TIME, musicData.getRunningTime());
						values.put(PlaylistProvider.THUMBNAIL_PATH, musicData.getThumbnailPath());
						values.put(PlaylistProvider.VIEW_CNT, "");
						values.put(PlaylistProvider.STREAMABLE, "");
						values.put(PlaylistProvider.DOWNLOADABLE, "");
						values.put(PlaylistProvider.IMG_ID, "");
						values.put(PlaylistProvider.ADULT_FLAG,  musicData.getAdultFlg() );
						values.put(PlaylistProvider.CLIP_CD, musicData.getClipCd());
						values.put(PlaylistProvider.CLIP_TYPE_CD, musicData.getClipTypeCd());
						values.put(PlaylistProvider.CLIP_TYPE_NM, "");
						values.put(PlaylistProvider.PLAY_TYPE, musicData.getPlayType());
						values.put(PlaylistProvider.ID, "");
						values.put(PlaylistProvider.MOVIE_ID, musicData.getMovieId());
						// Stores the returned row id, narrowed to int, in the object so later
						// update and delete calls can address that row.
						musicData.setDbid((int) mDB.insert( DATABASE_TABLE, null, values)); 
						cnt++;
						addednum++;
					} else {
						break;
					}
				}
			} catch (Exception e) {

			}

			if(addednum > 0){
				MovieList.setPlaylistChanged(true);
			}


		}
		mDB.setTransactionSuccessful();
		mDB.endTransaction();
		PLAYLIST_DATA = getPlaylistAllDB( context );

        Log.d(TAG, MARKER + "add - aRow: " + cnt + " / selected size: " + selectedList.size()) ;
		return addednum;
	}
	
	/**
	 * Checks the cap, then passes allList to the three-argument update before inserting
	 * selectedList. The cap check uses the row count read before that update runs. New row ids are
	 * not written back to the objects.
	 */
	public static int addFirst( Context context, ArrayList<MovieDataObject> allList, ArrayList<MovieDataObject> selectedList ) {
        Log.v(TAG, MARKER + "add");

		int cnt = 0, addednum=0;
		Cursor c = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
		if(c != null) {
			cnt = c.getCount(); 
			if ( cnt >= LIMITED ) {
				c.close();
				return 0 ;
			}
			c.close();
		}
		if(c != null) {
			c.close();
		}

		// Runs in its own transaction, so it commits, flags the playlist as changed and reloads
		// the cache before the inserts below begin.
		update( context, allList, LIMITED );

		mDB.beginTransaction();
		if ( selectedList.size() > 0) {
			try {
				for ( MovieDataObject p : selectedList ) {
					if ( cnt < LIMITED ) {
						MovieDataObject musicData = p;
						ContentValues values = new ContentValues();
						values.put(PlaylistProvider.MOVIE_TITLE, musicData.getMovieTitle());
						values.put(PlaylistProvider.ARTIST_ID, "");
						values.put(PlaylistProvider.ARTIST_NAME, musicData.getArtistName());
						values.put(PlaylistProvider.BROAD_DATE, "");
						values.put(PlaylistProvider.RUNNING_TIME, musicData.getRunningTime());
						values.put(PlaylistProvider.THUMBNAIL_PATH, musicData.getThumbnailPath());
						values.put(PlaylistProvider.VIEW_CNT, "");
						values.put(PlaylistProvider.STREAMABLE, "");
						values.put(PlaylistProvider.DOWNLOADABLE, "");
						values.put(PlaylistProvider.IMG_ID, "");
						values.put(PlaylistProvider.ADULT_FLAG,  musicData.getAdultFlg() );
						values.put(PlaylistProvider.CLIP_CD, musicData.getClipCd());
						values.put(PlaylistProvider.CLIP_TYPE_CD, musicData.getClipTypeCd());
						values.put(PlaylistProvider.CLIP_TYPE_NM, "");
						values.put(PlaylistProvider.PLAY_TYPE, musicData.getPlayType());
						values.put(PlaylistProvider.ID, "");
						values.put(PlaylistProvider.MOVIE_ID, musicData.getMovieId());
						mDB.insert( DATABASE_TABLE, null, values); 
						cnt++;
						addednum++;
					} else {
						break;
					}
				}
			} catch (Exception e) {

			}

			if(addednum > 0){
				MovieList.setPlaylistChanged(true);
			}
		}
		mDB.setTransactionSuccessful();
		mDB.endTransaction();
		PLAYLIST_DATA = getPlaylistAllDB( context );

        Log.d(TAG, MARKER + "add - aRow: " + cnt + " / selected size: " + selectedList.size()) ;
		return addednum;
	}


	/**
	 * Within one transaction, issues one update per list item, targeting the row whose _ID equals
	 * the item's dbid. It then always flags the playlist as changed and reloads the cache, even
	 * for an empty list.
	 */
	public static void update(Context context,	ArrayList<MovieDataObject> selectedList, int orderPlus) {
        Log.v(TAG, MARKER + "update");

		mDB.beginTransaction();
		if ( selectedList.size() > 0) {
			for ( int i=0; i<selectedList.size(); i++ ) {	
				try {
					MovieDataObject musicData = selectedList.get(i);
					int id = musicData.getDbid();
					ContentValues values = new ContentValues();
					mDB.update( DATABASE_TABLE, values,  _ID + " = " + id, null );
				} catch (Exception e) {

				}
			}
		}
		mDB.setTransactionSuccessful();
		mDB.endTransaction();
		MovieList.setPlaylistChanged(true);
		PLAYLIST_DATA = getPlaylistAllDB( context );
	}
	
	/**
	 * Writes each object's play type into the row named by its dbid, all in one transaction. An
	 * object with dbid 12 updates the row matching "_ID = 12".
	 */
	public static void update(Context context,	ArrayList<MovieDataObject> selectedList ) {
        Log.v(TAG, MARKER + "update");
		mDB.beginTransaction();
		if ( selectedList.size() > 0) {
			for ( int i=0; i<selectedList.size(); i++ ) {	
				try {
					MovieDataObject musicData = selectedList.get(i);
					int id = musicData.getDbid();
					ContentValues values = new ContentValues();
					values.put(PlaylistProvider.PLAY_TYPE, musicData.getPlayType());
					mDB.update( DATABASE_TABLE, values,  _ID + " = " + id, null );
				} catch (Exception e) {

				}
			}
			mDB.setTransactionSuccessful();
			mDB.endTransaction();
			MovieList.setPlaylistChanged(true);
			PLAYLIST_DATA = getPlaylistAllDB( context );
		} else {
			// With an empty list the transaction ends without being marked successful, so nothing
			// is committed, and the cache and changed flag are left alone.
			mDB.endTransaction();
		}
	}
	
	/**
	 * Single-object form: updates the row matching the object's dbid, then flags the playlist as
	 * changed and reloads the cache.
	 */
	public static void update(Context context,	MovieDataObject selected ) {
        Log.v(TAG, MARKER + "update");
		mDB.beginTransaction();
		MovieDataObject musicData = selected;
		try {
			int id = musicData.getDbid();
			ContentValues values = new ContentValues();
			mDB.update( DATABASE_TABLE, values,  _ID + " = " + id, null );
		} catch (Exception e) {

		}
		mDB.setTransactionSuccessful();
		mDB.endTransaction();
		MovieList.setPlaylistChanged(true);
		PLAYLIST_DATA = getPlaylistAllDB( context );
	}

	/**
	 * Removes the rows whose _ID matches the given objects' dbids, going through the resolver so
	 * observers are notified. It returns the given objects when at least one row was deleted and
	 * an empty list otherwise.
	 */
	public static ArrayList<MovieDataObject> delete( Context context, ArrayList<MovieDataObject> selectedList ) {
        Log.v(TAG, MARKER + "delete");

		String where = "";
		int delCnt = 0;
		ArrayList<MovieDataObject> list = new ArrayList<MovieDataObject>();

		for ( MovieDataObject m : selectedList ) {
			delCnt ++;
			// Only items after the first get " or " in front. Dbids 3 and 8 give " _ID = 3 or  _ID
			// = 8".
			if  ( ! where.equalsIgnoreCase("") ) {
				where += " or ";
			}
			where += " _ID = " + m.getDbid();
			list.add(m);
		}

		if ( delCnt > 0 ) {			
			if ( context.getContentResolver().delete(CONTENT_URI, where, null ) > 0 ) {
				PLAYLIST_DATA = getPlaylistAllDB( context );
				MovieList.setPlaylistChanged(true);
			} else {
				list =  new ArrayList<MovieDataObject>() ;
			}
		} else {
			list =  new ArrayList<MovieDataObject>() ;
		}

		return 	list;
	}


	/**
	 * Loads the cache from the table on first use, then returns the shared cached list.
	 */
	public static ArrayList<MovieDataObject> getPlaylistAll( Context context ) {

		if(PLAYLIST_DATA == null) {
			PLAYLIST_DATA = getPlaylistAllDB(context) ;
		}

		return PLAYLIST_DATA;
	}

	/**
	 * Replaces an entry in the cached list only; the database row is untouched. A pos at or past
	 * the list size is ignored.
	 */
	public static void setPlayListPosition( Context context, MovieDataObject data, int pos ) {
		if(PLAYLIST_DATA == null) {
			PLAYLIST_DATA = getPlaylistAllDB(context) ;
		}

		if(PLAYLIST_DATA.size() > pos){
			PLAYLIST_DATA.set(pos, data);
		}
	}

	public static boolean deleteAll( Context context ) {
        Log.v(TAG, MARKER + "delete");

		// Deletes every row. Returns true only when at least one row was removed; on an empty
		// table it returns false and leaves the cache unchanged.
		if ( context.getContentResolver().delete(CONTENT_URI, null, null ) > 0 ) {
			PLAYLIST_DATA  = getPlaylistAllDB( context );
			MovieList.setPlaylistChanged(true);

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads every row straight from mDB, bypassing the resolver. Each object gets only adult flag,
	 * clip code, clip type code, play type, movie id, title and the _ID as its dbid; every other
	 * constructor field is "".
	 */
	public static ArrayList<MovieDataObject> getPlaylistAllDB( Context context ) {
		ArrayList<MovieDataObject> resList =  new ArrayList<MovieDataObject>()  ;

		Cursor c = mDB.query(DATABASE_TABLE, null, null, null, null, null, null);
		if(c != null) {
			if(c.moveToFirst()){
				do{
					MovieDataObject movie = new MovieDataObject(
							   "", "", "", "", "", "", "", "",	"",
							   c.getString(c.getColumnIndex(PlaylistProvider.ADULT_FLAG)),
							   c.getString(c.getColumnIndex(PlaylistProvider.CLIP_CD)),
							   c.getString(c.getColumnIndex(PlaylistProvider.CLIP_TYPE_CD)),
							   "",
							   c.getString(c.getColumnIndex(PlaylistProvider.PLAY_TYPE)),
							   "",
							   c.getString(c.getColumnIndex(PlaylistProvider.MOVIE_ID)),
							   c.getString(c.getColumnIndex(PlaylistProvider.MOVIE_TITLE)));
					movie.setDbid( c.getInt(c.getColumnIndex(PlaylistProvider._ID))) ;
					resList.add(movie) ;
		        }while(c.moveToNext());
			}
			c.close();
		} 
		
		return resList ;
	}

	/**
	 * Same as getPlaylistAll, returning the shared cached list.
	 */
	public static ArrayList<MovieDataObject> getPlaylist( Context context ){
		return  getPlaylistAll(context);
	}

	/**
	 * Counts rows through the resolver and returns 0 when the query yields no cursor.
	 */
	public static int getPlaylistRow( Context context ) {
		int count = 0;

		Cursor cur = context.getContentResolver().query(CONTENT_URI, null, null, null, null);

		if( cur != null ) {
			count= cur.getCount(); 
			cur.close();
		}


		return count;
	}


}
