/*
 * Stores the app's saved watchlists and playback progress in one local SQLite database. Each
 * content kind has its own table: movies, TV shows, anime, adult videos and live TV channels, plus
 * a progress table keyed by content ID. SQLiteOpenHelper builds all six tables on first open and
 * runs the versioned upgrade steps when it finds an older file. Each public method opens a
 * database handle, runs one insert, delete or query, and maps any rows to model objects or to the
 * nested WatchlistItem and WatchProgress holders. It then closes the cursor and the handle before
 * returning. UNIQUE keys on the external ID columns reject duplicate watchlist entries, which the
 * add methods report as false, while a new progress save replaces the earlier row for the same
 * content.
 */
package com.app.mlounge.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.mlounge.models.Anime;
import com.app.mlounge.models.Movie;
import com.app.mlounge.models.TvShow;

import java.util.ArrayList;
import java.util.List;

/**
 * Every data method closes the database it opened before returning, so the helper holds no open
 * connection between calls and each call reopens the file.
 */
public class WatchlistDatabaseHelper extends SQLiteOpenHelper {
    
    /**
     * The file lives in the app's private databases directory, so all six tables share one file
     * and one version number.
     */
    private static final String DATABASE_NAME = "watchlist.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
     * oldVersion, so each bump needs a matching block at the end of onUpgrade; the CREATE strings
     * must also describe the new shape, because fresh installs run only onCreate.
     */
    private static final int DATABASE_VERSION = 10;
    
    // Movie Table
    private static final String TABLE_WATCHLIST = "watchlist";
    /**
     * Internal row key; the external movie ID lives in movie_id, and that is the column every
     * lookup and delete here filters on.
     */
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_MOVIE_ID = "movie_id";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_OVERVIEW = "overview";
    private static final String COLUMN_POSTER_PATH = "poster_path";
    private static final String COLUMN_BACKDROP_PATH = "backdrop_path";
    private static final String COLUMN_RELEASE_DATE = "release_date";
    private static final String COLUMN_VOTE_AVERAGE = "vote_average";
    private static final String COLUMN_VOTE_COUNT = "vote_count";
    /**
     * No add method writes this column, so the table default fills it; the list methods sort on it
     * descending to put the newest additions first.
     */
    private static final String COLUMN_ADDED_DATE = "added_date";
    
    // TV Show Table
    private static final String TABLE_TV_WATCHLIST = "tv_watchlist";
    /**
     * The TV, anime, adult and live TV constants repeat names such as "id" and "poster_path"; each
     * constant is only used with its own table, so one table's schema can change without touching
     * the others.
     */
    private static final String COLUMN_TV_ID = "id";
    private static final String COLUMN_TV_SHOW_ID = "tv_show_id";
    private static final String COLUMN_TV_NAME = "name";
    private static final String COLUMN_TV_OVERVIEW = "overview";
    private static final String COLUMN_TV_POSTER_PATH = "poster_path";
    private static final String COLUMN_TV_BACKDROP_PATH = "backdrop_path";
    private static final String COLUMN_TV_FIRST_AIR_DATE = "first_air_date";
    private static final String COLUMN_TV_VOTE_AVERAGE = "vote_average";
    private static final String COLUMN_TV_VOTE_COUNT = "vote_count";
    private static final String COLUMN_TV_ADDED_DATE = "added_date";
    
    // Anime Table
    private static final String TABLE_ANIME_WATCHLIST = "anime_watchlist";
    private static final String COLUMN_ANIME_ID = "id";
    /**
     * Stored as TEXT, unlike the INTEGER movie and TV IDs, so the anime methods bind the string
     * unchanged instead of going through String.valueOf.
     */
    private static final String COLUMN_ANIME_SHOW_ID = "anime_show_id";
    private static final String COLUMN_ANIME_NAME = "name";
    private static final String COLUMN_ANIME_POSTER_PATH = "poster_path";
    private static final String COLUMN_ANIME_RATING = "rating";
    private static final String COLUMN_ANIME_EPISODES = "episodes";
    private static final String COLUMN_ANIME_ADDED_DATE = "added_date";
    
    // Adult Video Table
    private static final String TABLE_ADULT_WATCHLIST = "adult_watchlist";
    private static final String COLUMN_ADULT_ID = "id";
    private static final String COLUMN_ADULT_VIDEO_ID = "video_id";
    private static final String COLUMN_ADULT_TITLE = "title";
    private static final String COLUMN_ADULT_POSTER_PATH = "poster_path";
    private static final String COLUMN_ADULT_RATING = "rating";
    private static final String COLUMN_ADULT_DURATION = "duration";
    private static final String COLUMN_ADULT_VIEWS = "views";
    private static final String COLUMN_ADULT_ADDED_DATE = "added_date";
    
    // Live TV Table
    private static final String TABLE_LIVE_TV_WATCHLIST = "live_tv_watchlist";
    private static final String COLUMN_LIVE_TV_ID = "id";
    private static final String COLUMN_LIVE_TV_CHANNEL_NAME = "channel_name";
    private static final String COLUMN_LIVE_TV_LOGO_URL = "logo_url";
    private static final String COLUMN_LIVE_TV_STREAM_URL = "stream_url";
    private static final String COLUMN_LIVE_TV_PROVIDER = "provider";
    private static final String COLUMN_LIVE_TV_COUNTRY = "country";
    private static final String COLUMN_LIVE_TV_CATEGORY = "category";
    private static final String COLUMN_LIVE_TV_ADDED_DATE = "added_date";
    /**
     * pk_id and links_url arrived in version 8; the live TV reader looks them up with
     * getColumnIndex and treats both as optional.
     */
    private static final String COLUMN_LIVE_TV_PK_ID = "pk_id";
    private static final String COLUMN_LIVE_TV_LINKS_URL = "links_url";
    
    // Watch Progress Table
    private static final String TABLE_WATCH_PROGRESS = "watch_progress";
    private static final String COLUMN_PROGRESS_ID = "id";
    /**
     * Unique key of the progress table; saveWatchProgress relies on this uniqueness to replace the
     * existing row for the same content.
     */
    private static final String COLUMN_PROGRESS_CONTENT_ID = "content_id";
    /**
     * Free-form type tag that getWatchHistory filters on; nothing in this class limits its values.
     */
    private static final String COLUMN_PROGRESS_CONTENT_TYPE = "content_type";
    private static final String COLUMN_PROGRESS_TITLE = "title";
    private static final String COLUMN_PROGRESS_POSTER_PATH = "poster_path";
    private static final String COLUMN_PROGRESS_SEASON = "season";
    private static final String COLUMN_PROGRESS_EPISODE = "episode";
    /**
     * position and duration share one unit; this class only ever uses their ratio.
     */
    private static final String COLUMN_PROGRESS_POSITION = "position";
    private static final String COLUMN_PROGRESS_DURATION = "duration";
    /**
     * Milliseconds since the epoch, written by saveWatchProgress and compared against a
     * millisecond cutoff in clearOldWatchProgress.
     */
    private static final String COLUMN_PROGRESS_UPDATED = "updated_date";
    private static final String COLUMN_PROGRESS_ANIME_ID = "anime_id";
    private static final String COLUMN_PROGRESS_PK_ID = "pk_id";
    private static final String COLUMN_PROGRESS_LINKS_URL = "links_url";
    
    /**
     * strftime('%s','now') gives whole seconds since the epoch, and multiplying by 1000 yields
     * milliseconds whose last three digits are always zero, the same unit as
     * System.currentTimeMillis. UNIQUE NOT NULL on movie_id makes a second insert of the same
     * movie fail, and addToWatchlist reports that as false.
     */
    private static final String CREATE_TABLE_WATCHLIST = 
            "CREATE TABLE " + TABLE_WATCHLIST + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_MOVIE_ID + " INTEGER UNIQUE NOT NULL, " +
            COLUMN_TITLE + " TEXT NOT NULL, " +
            COLUMN_OVERVIEW + " TEXT, " +
            COLUMN_POSTER_PATH + " TEXT, " +
            COLUMN_BACKDROP_PATH + " TEXT, " +
            COLUMN_RELEASE_DATE + " TEXT, " +
            COLUMN_VOTE_AVERAGE + " REAL, " +
            COLUMN_VOTE_COUNT + " INTEGER, " +
            COLUMN_ADDED_DATE + " INTEGER DEFAULT (strftime('%s','now')*1000)" +
            ")";
    
    private static final String CREATE_TABLE_TV_WATCHLIST = 
            "CREATE TABLE " + TABLE_TV_WATCHLIST + " (" +
            COLUMN_TV_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_TV_SHOW_ID + " INTEGER UNIQUE NOT NULL, " +
            COLUMN_TV_NAME + " TEXT NOT NULL, " +
            COLUMN_TV_OVERVIEW + " TEXT, " +
            COLUMN_TV_POSTER_PATH + " TEXT, " +
            COLUMN_TV_BACKDROP_PATH + " TEXT, " +
            COLUMN_TV_FIRST_AIR_DATE + " TEXT, " +
            COLUMN_TV_VOTE_AVERAGE + " REAL, " +
            COLUMN_TV_VOTE_COUNT + " INTEGER, " +
            COLUMN_TV_ADDED_DATE + " INTEGER DEFAULT (strftime('%s','now')*1000)" +
            ")";
    
    private static final String CREATE_TABLE_ANIME_WATCHLIST = 
            "CREATE TABLE " + TABLE_ANIME_WATCHLIST + " (" +
            COLUMN_ANIME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_ANIME_SHOW_ID + " TEXT UNIQUE NOT NULL, " +
            COLUMN_ANIME_NAME + " TEXT NOT NULL, " +
            COLUMN_ANIME_POSTER_PATH + " TEXT, " +
            COLUMN_ANIME_RATING + " TEXT, " +
            COLUMN_ANIME_EPISODES + " INTEGER, " +
            COLUMN_ANIME_ADDED_DATE + " INTEGER DEFAULT (strftime('%s','now')*1000)" +
            ")";
    
    private static final String CREATE_TABLE_ADULT_WATCHLIST = 
            "CREATE TABLE " + TABLE_ADULT_WATCHLIST + " (" +
            COLUMN_ADULT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_ADULT_VIDEO_ID + " TEXT UNIQUE NOT NULL, " +
            COLUMN_ADULT_TITLE + " TEXT NOT NULL, " +
            COLUMN_ADULT_POSTER_PATH + " TEXT, " +
            COLUMN_ADULT_RATING + " TEXT, " +
            COLUMN_ADULT_DURATION + " TEXT, " +
            COLUMN_ADULT_VIEWS + " INTEGER, " +
            COLUMN_ADULT_ADDED_DATE + " INTEGER DEFAULT (strftime('%s','now')*1000)" +
            ")";
    
    /**
     * The uniqueness here is the pair of channel name and provider, so one channel can be saved
     * once per provider; in SQLite, rows whose provider is NULL never collide with each other
     * under this constraint.
     */
    private static final String CREATE_TABLE_LIVE_TV_WATCHLIST = 
            "CREATE TABLE " + TABLE_LIVE_TV_WATCHLIST + " (" +
            COLUMN_LIVE_TV_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_LIVE_TV_CHANNEL_NAME + " TEXT NOT NULL, " +
            COLUMN_LIVE_TV_LOGO_URL + " TEXT, " +
            COLUMN_LIVE_TV_STREAM_URL + " TEXT, " +
            COLUMN_LIVE_TV_PROVIDER + " TEXT, " +
            COLUMN_LIVE_TV_COUNTRY + " TEXT, " +
            COLUMN_LIVE_TV_CATEGORY + " TEXT, " +
            COLUMN_LIVE_TV_PK_ID + " INTEGER, " +
            COLUMN_LIVE_TV_LINKS_URL + " TEXT, " +
            COLUMN_LIVE_TV_ADDED_DATE + " INTEGER DEFAULT (strftime('%s','now')*1000)," +
            " UNIQUE(" + COLUMN_LIVE_TV_CHANNEL_NAME + ", " + COLUMN_LIVE_TV_PROVIDER + ")" +
            ")";
    
    /**
     * content_id is unique across all content types in this one table, so IDs from different kinds
     * share one namespace; position and duration are required, while season, episode and the later
     * columns may be NULL.
     */
    private static final String CREATE_TABLE_WATCH_PROGRESS = 
            "CREATE TABLE " + TABLE_WATCH_PROGRESS + " (" +
            COLUMN_PROGRESS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_PROGRESS_CONTENT_ID + " TEXT UNIQUE NOT NULL, " +
            COLUMN_PROGRESS_CONTENT_TYPE + " TEXT NOT NULL, " +
            COLUMN_PROGRESS_TITLE + " TEXT, " +
            COLUMN_PROGRESS_POSTER_PATH + " TEXT, " +
            COLUMN_PROGRESS_SEASON + " INTEGER, " +
            COLUMN_PROGRESS_EPISODE + " INTEGER, " +
            COLUMN_PROGRESS_POSITION + " INTEGER NOT NULL, " +
            COLUMN_PROGRESS_DURATION + " INTEGER NOT NULL, " +
            COLUMN_PROGRESS_UPDATED + " INTEGER DEFAULT (strftime('%s','now')*1000), " +
            COLUMN_PROGRESS_ANIME_ID + " TEXT, " +
            COLUMN_PROGRESS_PK_ID + " INTEGER, " +
            COLUMN_PROGRESS_LINKS_URL + " TEXT" +
            ")";
    
    /**
     * A null CursorFactory selects the default cursors, and the file is not opened here but on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public WatchlistDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Runs only when no database file exists yet, so it builds all six tables in their latest
     * form, and onUpgrade is not called for that install.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_WATCHLIST);
        db.execSQL(CREATE_TABLE_TV_WATCHLIST);
        db.execSQL(CREATE_TABLE_ANIME_WATCHLIST);
        db.execSQL(CREATE_TABLE_ADULT_WATCHLIST);
        db.execSQL(CREATE_TABLE_LIVE_TV_WATCHLIST);
        db.execSQL(CREATE_TABLE_WATCH_PROGRESS);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block runs for every installed version below its number. A device several versions
        // behind applies them in sequence, so new steps go at the end under the next number. A
        // column block skips versions whose table the blocks above just created with that column.
        if (oldVersion < 2) {
            // Add TV shows table in version 2
            db.execSQL(CREATE_TABLE_TV_WATCHLIST);
        }
        if (oldVersion < 3) {
            // Add Anime table in version 3
            db.execSQL(CREATE_TABLE_ANIME_WATCHLIST);
        }
        if (oldVersion < 4) {
            // Add Adult Video table in version 4
            db.execSQL(CREATE_TABLE_ADULT_WATCHLIST);
        }
        if (oldVersion < 5) {
            // Add Live TV table in version 5
            db.execSQL(CREATE_TABLE_LIVE_TV_WATCHLIST);
        }
        if (oldVersion < 6) {
            // Add Watch Progress table in version 6
            db.execSQL(CREATE_TABLE_WATCH_PROGRESS);
        }
        // Example: a file at version 4 runs the CREATE blocks for 5 and 6, which make
        // live_tv_watchlist and watch_progress with every current column. It then skips every
        // column block below, because each needs oldVersion of at least 5 or 6.
        if (oldVersion >= 6 && oldVersion < 7) {
            // Add poster_path column to watch_progress in version 7
            db.execSQL("ALTER TABLE " + TABLE_WATCH_PROGRESS + " ADD COLUMN " + COLUMN_PROGRESS_POSTER_PATH + " TEXT");
        }
        // The lower bound is 5 because live_tv_watchlist first appeared in version 5. Example: a
        // file at version 7 skips all CREATE blocks and the version-7 block, then adds these two
        // columns here and the watch_progress columns in the two blocks below.
        if (oldVersion >= 5 && oldVersion < 8) {
            // Add pk_id and links_url columns to live_tv_watchlist in version 8
            db.execSQL("ALTER TABLE " + TABLE_LIVE_TV_WATCHLIST + " ADD COLUMN " + COLUMN_LIVE_TV_PK_ID + " INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_LIVE_TV_WATCHLIST + " ADD COLUMN " + COLUMN_LIVE_TV_LINKS_URL + " TEXT");
        }
        if (oldVersion >= 6 && oldVersion < 9) {
            // Add anime_id column to watch_progress in version 9
            db.execSQL("ALTER TABLE " + TABLE_WATCH_PROGRESS + " ADD COLUMN " + COLUMN_PROGRESS_ANIME_ID + " TEXT");
        }
        // SQLiteOpenHelper runs onUpgrade inside one transaction, so if any ALTER here throws,
        // every block rolls back and the stored version stays at the old number.
        if (oldVersion >= 6 && oldVersion < 10) {
            // Add pk_id and links_url columns to watch_progress in version 10
            db.execSQL("ALTER TABLE " + TABLE_WATCH_PROGRESS + " ADD COLUMN " + COLUMN_PROGRESS_PK_ID + " INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_WATCH_PROGRESS + " ADD COLUMN " + COLUMN_PROGRESS_LINKS_URL + " TEXT");
        }
    }
    
    // Add movie to watchlist
    public boolean addToWatchlist(Movie movie) {
        // insert returns -1 instead of throwing on a failure such as a duplicate movie_id or a
        // null title. The boolean therefore tells whether a new row was written.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_MOVIE_ID, movie.getId());
        values.put(COLUMN_TITLE, movie.getTitle());
        values.put(COLUMN_OVERVIEW, movie.getOverview());
        values.put(COLUMN_POSTER_PATH, movie.getPosterPath());
        values.put(COLUMN_BACKDROP_PATH, movie.getBackdropPath());
        values.put(COLUMN_RELEASE_DATE, movie.getReleaseDate());
        values.put(COLUMN_VOTE_AVERAGE, movie.getVoteAverage());
        values.put(COLUMN_VOTE_COUNT, movie.getVoteCount());
        
        long result = db.insert(TABLE_WATCHLIST, null, values);
        // Closing here means the next call reopens the database; getTotalWatchlistCount and
        // getProgressPercentage each go through several open and close cycles.
        db.close();
        return result != -1;
    }
    
    // Remove movie from watchlist
    public boolean removeFromWatchlist(int movieId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The int ID is bound as a string, and the INTEGER affinity of movie_id makes SQLite
        // compare it as a number; because movie_id is unique, at most one row is removed.
        int result = db.delete(TABLE_WATCHLIST, COLUMN_MOVIE_ID + " = ?",
                new String[]{String.valueOf(movieId)});
        db.close();
        // false means no saved row had this movie ID.
        return result > 0;
    }
    
    // Check if movie is in watchlist
    public boolean isInWatchlist(int movieId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Fetches whole rows only to count them; any row at all means the movie is saved.
        Cursor cursor = db.query(TABLE_WATCHLIST, null,
                COLUMN_MOVIE_ID + " = ?", new String[]{String.valueOf(movieId)},
                null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return exists;
    }
    
    // Get all watchlist movies
    public List<Movie> getAllWatchlistMovies() {
        // The caller gets an empty list, not null, when nothing is saved.
        List<Movie> movies = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        
        // Newest first by added_date; rows added within the same second share a timestamp, so
        // SQLite decides their relative order.
        Cursor cursor = db.query(TABLE_WATCHLIST, null, null, null,
                null, null, COLUMN_ADDED_DATE + " DESC");
        
        // moveToFirst is false for an empty cursor, which skips the do-while that would otherwise
        // read a row that does not exist.
        if (cursor.moveToFirst()) {
            do {
                Movie movie = new Movie();
                // The external movie_id, not the internal row id, goes into setId, so the returned
                // Movie can be passed back by ID to removeFromWatchlist or isInWatchlist.
                movie.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MOVIE_ID)));
                movie.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE)));
                movie.setOverview(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_OVERVIEW)));
                movie.setPosterPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_POSTER_PATH)));
                movie.setBackdropPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BACKDROP_PATH)));
                movie.setReleaseDate(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RELEASE_DATE)));
                movie.setVoteAverage(cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_VOTE_AVERAGE)));
                movie.setVoteCount(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_VOTE_COUNT)));
                movies.add(movie);
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        db.close();
        return movies;
    }
    
    // Get watchlist count
    public int getWatchlistCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // COUNT(*) returns exactly one row even for an empty table, and in that case the value
        // read is 0.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_WATCHLIST, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }
    
    // Add TV show to watchlist
    public boolean addTvShowToWatchlist(TvShow tvShow) {
        // Same pattern as addToWatchlist: the UNIQUE tv_show_id and NOT NULL name make a duplicate
        // show or a null name fail and return false.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TV_SHOW_ID, tvShow.getId());
        values.put(COLUMN_TV_NAME, tvShow.getName());
        values.put(COLUMN_TV_OVERVIEW, tvShow.getOverview());
        values.put(COLUMN_TV_POSTER_PATH, tvShow.getPosterPath());
        values.put(COLUMN_TV_BACKDROP_PATH, tvShow.getBackdropPath());
        values.put(COLUMN_TV_FIRST_AIR_DATE, tvShow.getFirstAirDate());
        values.put(COLUMN_TV_VOTE_AVERAGE, tvShow.getVoteAverage());
        values.put(COLUMN_TV_VOTE_COUNT, tvShow.getVoteCount());
        
        long result = db.insert(TABLE_TV_WATCHLIST, null, values);
        db.close();
        return result != -1;
    }
    
    // Remove TV show from watchlist
    public boolean removeTvShowFromWatchlist(int tvShowId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // tv_show_id is unique, so the result is 0 or 1, and true means the show was saved before
        // this call.
        int result = db.delete(TABLE_TV_WATCHLIST, COLUMN_TV_SHOW_ID + " = ?",
                new String[]{String.valueOf(tvShowId)});
        db.close();
        return result > 0;
    }
    
    // Check if TV show is in watchlist
    public boolean isTvShowInWatchlist(int tvShowId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_TV_WATCHLIST, null,
                COLUMN_TV_SHOW_ID + " = ?", new String[]{String.valueOf(tvShowId)},
                null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return exists;
    }
    
    // Get all watchlist TV shows
    public List<TvShow> getAllWatchlistTvShows() {
        List<TvShow> tvShows = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        
        // Newest additions come first, as in the movie list.
        Cursor cursor = db.query(TABLE_TV_WATCHLIST, null, null, null,
                null, null, COLUMN_TV_ADDED_DATE + " DESC");
        
        if (cursor.moveToFirst()) {
            do {
                TvShow tvShow = new TvShow();
                // The show's external ID goes into setId so it can be fed back to
                // removeTvShowFromWatchlist.
                tvShow.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TV_SHOW_ID)));
                tvShow.setName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TV_NAME)));
                tvShow.setOverview(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TV_OVERVIEW)));
                tvShow.setPosterPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TV_POSTER_PATH)));
                tvShow.setBackdropPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TV_BACKDROP_PATH)));
                tvShow.setFirstAirDate(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TV_FIRST_AIR_DATE)));
                tvShow.setVoteAverage(cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_TV_VOTE_AVERAGE)));
                tvShow.setVoteCount(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TV_VOTE_COUNT)));
                tvShows.add(tvShow);
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        db.close();
        return tvShows;
    }
    
    // Get TV show watchlist count
    public int getTvShowWatchlistCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_TV_WATCHLIST, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }
    
    // Get total watchlist count (movies + TV shows + anime)
    public int getTotalWatchlistCount() {
        // Sums three separate counts, and each one opens and closes the database on its own; adult
        // videos and live TV channels are not part of this total.
        return getWatchlistCount() + getTvShowWatchlistCount() + getAnimeWatchlistCount();
    }
    
    // Add anime to watchlist
    public boolean addAnimeToWatchlist(String animeShowId, String name, String posterPath, String rating, int episodes) {
        // episodes is a primitive int, so some number is always stored; a duplicate or null
        // animeShowId or a null name fails the insert and returns false.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_ANIME_SHOW_ID, animeShowId);
        values.put(COLUMN_ANIME_NAME, name);
        values.put(COLUMN_ANIME_POSTER_PATH, posterPath);
        values.put(COLUMN_ANIME_RATING, rating);
        values.put(COLUMN_ANIME_EPISODES, episodes);
        
        long result = db.insert(TABLE_ANIME_WATCHLIST, null, values);
        db.close();
        return result != -1;
    }
    
    // Remove anime from watchlist
    public boolean removeAnimeFromWatchlist(String animeShowId) {
        SQLiteDatabase db = this.getWritableDatabase();
        int result = db.delete(TABLE_ANIME_WATCHLIST, COLUMN_ANIME_SHOW_ID + " = ?",
                new String[]{animeShowId});
        db.close();
        return result > 0;
    }
    
    // Check if anime is in watchlist
    public boolean isAnimeInWatchlist(String animeShowId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_ANIME_WATCHLIST, null,
                COLUMN_ANIME_SHOW_ID + " = ?", new String[]{animeShowId},
                null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return exists;
    }
    
    // Get all watchlist anime
    public List<Anime> getAllWatchlistAnime() {
        List<Anime> animeList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        
        // Newest additions come first, as in the other list methods.
        Cursor cursor = db.query(TABLE_ANIME_WATCHLIST, null, null, null,
                null, null, COLUMN_ANIME_ADDED_DATE + " DESC");
        
        if (cursor.moveToFirst()) {
            do {
                Anime anime = new Anime();
                // The stored show ID becomes the Anime's id, ready to pass to
                // removeAnimeFromWatchlist or isAnimeInWatchlist.
                anime.setId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ANIME_SHOW_ID)));
                anime.setName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ANIME_NAME)));
                anime.setPoster(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ANIME_POSTER_PATH)));
                anime.setRating(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ANIME_RATING)));
                
                // Only the single stored episode count survives a round trip; it goes into the sub
                // field of a new Episodes object, and any other Episodes fields keep their
                // defaults.
                int episodes = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ANIME_EPISODES));
                Anime.Episodes ep = new Anime.Episodes();
                ep.setSub(episodes);
                anime.setEpisodes(ep);
                
                animeList.add(anime);
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        db.close();
        return animeList;
    }
    
    // Get anime watchlist count
    public int getAnimeWatchlistCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_ANIME_WATCHLIST, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }
    
    // Add adult video to watchlist
    public boolean addAdultVideoToWatchlist(String videoId, String title, String posterPath, String rating, String duration, int views) {
        // duration is kept as TEXT and views as INTEGER; a duplicate or null videoId or a null
        // title fails the insert and returns false.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_ADULT_VIDEO_ID, videoId);
        values.put(COLUMN_ADULT_TITLE, title);
        values.put(COLUMN_ADULT_POSTER_PATH, posterPath);
        values.put(COLUMN_ADULT_RATING, rating);
        values.put(COLUMN_ADULT_DURATION, duration);
        values.put(COLUMN_ADULT_VIEWS, views);
        
        long result = db.insert(TABLE_ADULT_WATCHLIST, null, values);
        db.close();
        return result != -1;
    }
    
    // Remove adult video from watchlist
    public boolean removeAdultVideoFromWatchlist(String videoId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // video_id is unique, so at most one row is removed.
        int result = db.delete(TABLE_ADULT_WATCHLIST, COLUMN_ADULT_VIDEO_ID + " = ?",
                new String[]{videoId});
        db.close();
        return result > 0;
    }
    
    // Check if adult video is in watchlist
    public boolean isAdultVideoInWatchlist(String videoId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_ADULT_WATCHLIST, null,
                COLUMN_ADULT_VIDEO_ID + " = ?", new String[]{videoId},
                null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return exists;
    }
    
    // Get adult watchlist count
    public int getAdultWatchlistCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts adult videos on their own; getTotalWatchlistCount does not include this number.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_ADULT_WATCHLIST, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }
    
    // Live TV methods
    
    public boolean addLiveTvChannelToWatchlist(String channelName, String logoUrl, String streamUrl, 
                                               String provider, String country, String category, 
                                               Integer pkId, String linksUrl) {
        // channel_name is the only NOT NULL column here, so a null name fails, and so does a
        // channel and provider pair that is already saved, through the composite key.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_LIVE_TV_CHANNEL_NAME, channelName);
        values.put(COLUMN_LIVE_TV_LOGO_URL, logoUrl);
        values.put(COLUMN_LIVE_TV_STREAM_URL, streamUrl);
        values.put(COLUMN_LIVE_TV_PROVIDER, provider);
        values.put(COLUMN_LIVE_TV_COUNTRY, country);
        values.put(COLUMN_LIVE_TV_CATEGORY, category);
        // The optional values are only put when non-null; leaving one out stores NULL, the same
        // result as putting null.
        if (pkId != null) values.put(COLUMN_LIVE_TV_PK_ID, pkId);
        if (linksUrl != null) values.put(COLUMN_LIVE_TV_LINKS_URL, linksUrl);
        
        long result = db.insert(TABLE_LIVE_TV_WATCHLIST, null, values);
        db.close();
        return result != -1;
    }
    
    /**
     * Both halves of the composite key pick the row, so for a given non-null pair at most one row
     * is removed.
     */
    public boolean removeLiveTvChannelFromWatchlist(String channelName, String provider) {
        SQLiteDatabase db = this.getWritableDatabase();
        int result = db.delete(TABLE_LIVE_TV_WATCHLIST, 
                COLUMN_LIVE_TV_CHANNEL_NAME + "=? AND " + COLUMN_LIVE_TV_PROVIDER + "=?",
                new String[]{channelName, provider});
        db.close();
        return result > 0;
    }
    
    /**
     * Matches on the same channel and provider pair as the UNIQUE constraint, so the answer is per
     * provider.
     */
    public boolean isLiveTvChannelInWatchlist(String channelName, String provider) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_LIVE_TV_WATCHLIST, null,
                COLUMN_LIVE_TV_CHANNEL_NAME + "=? AND " + COLUMN_LIVE_TV_PROVIDER + "=?",
                new String[]{channelName, provider}, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return exists;
    }
    
    /**
     * Counts live TV channels on their own; this number is also left out of
     * getTotalWatchlistCount.
     */
    public int getLiveTvWatchlistCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_LIVE_TV_WATCHLIST, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }
    
    // Model class for watchlist items (generic for UI)
    public static class WatchlistItem {
        /**
         * For adult videos this is the video ID; for live TV it is the channel name, which is
         * unique only together with the provider.
         */
        public String id;
        public String title;
        public String posterPath;
        public String contentType; // e.g. "adult", "livetv"
        /**
         * Secondary display text: the duration for adult videos, the provider for live TV.
         */
        public String subtitle;
        /**
         * Set only by the live TV loader, where it repeats the provider so the item carries both
         * parts of the key that removeLiveTvChannelFromWatchlist needs.
         */
        public String extraData;
        /**
         * Boxed so that null can mean no stored value; only the live TV loader sets it.
         */
        public Integer pkId;
        /**
         * Only the live TV loader sets this; it stays null for adult videos.
         */
        public String linksUrl;
    }
    
    // Get all watchlist adult videos
    public List<WatchlistItem> getAllWatchlistAdultVideos() {
        List<WatchlistItem> videos = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        
        // Newest first, like the other list methods.
        Cursor cursor = db.query(TABLE_ADULT_WATCHLIST, null, null, null,
                null, null, COLUMN_ADULT_ADDED_DATE + " DESC");
        
        if (cursor.moveToFirst()) {
            do {
                WatchlistItem item = new WatchlistItem();
                // Rating and views are stored but not copied into the item.
                item.id = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ADULT_VIDEO_ID));
                item.title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ADULT_TITLE));
                item.posterPath = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ADULT_POSTER_PATH));
                // The fixed tag lets a mixed list tell adult items apart from live TV items.
                item.contentType = "adult";
                item.subtitle = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ADULT_DURATION));
                videos.add(item);
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        db.close();
        return videos;
    }
    
    // Get all watchlist Live TV channels
    public List<WatchlistItem> getAllWatchlistLiveTvChannels() {
        List<WatchlistItem> channels = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        
        Cursor cursor = db.query(TABLE_LIVE_TV_WATCHLIST, null, null, null,
                null, null, COLUMN_LIVE_TV_ADDED_DATE + " DESC");
        
        if (cursor.moveToFirst()) {
            do {
                WatchlistItem item = new WatchlistItem();
                item.id = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LIVE_TV_CHANNEL_NAME));
                // id and title both get the channel name because this table has no separate
                // external ID.
                item.title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LIVE_TV_CHANNEL_NAME));
                item.posterPath = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LIVE_TV_LOGO_URL));
                item.contentType = "livetv";
                item.subtitle = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LIVE_TV_PROVIDER));
                item.extraData = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LIVE_TV_PROVIDER));
                
                // Optional columns, read only when present
                int pkIdIdx = cursor.getColumnIndex(COLUMN_LIVE_TV_PK_ID);
                // getColumnIndex returns -1 for a missing column instead of throwing. The isNull
                // check leaves pkId null for a NULL value rather than taking whatever getInt
                // returns, so callers can tell no value from a real number.
                if (pkIdIdx != -1 && !cursor.isNull(pkIdIdx)) {
                    item.pkId = cursor.getInt(pkIdIdx);
                }
                int linksUrlIdx = cursor.getColumnIndex(COLUMN_LIVE_TV_LINKS_URL);
                // No isNull check is needed because getString on an SQLite cursor yields null for
                // a NULL value.
                if (linksUrlIdx != -1) {
                    item.linksUrl = cursor.getString(linksUrlIdx);
                }
                
                channels.add(item);
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        db.close();
        return channels;
    }
    
    // Save watch progress
    public boolean saveWatchProgress(String contentId, String contentType, String title, String posterPath,
                                     int season, int episode, long position, long duration, 
                                     String animeId, Integer pkId, String linksUrl) {
        // Any existing row with the same contentId is deleted and a new row is inserted. Every
        // column not put here, including animeId, pkId or linksUrl when passed null, becomes NULL
        // instead of keeping its old value, and the row gets a new internal id.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_PROGRESS_CONTENT_ID, contentId);
        values.put(COLUMN_PROGRESS_CONTENT_TYPE, contentType);
        values.put(COLUMN_PROGRESS_TITLE, title);
        values.put(COLUMN_PROGRESS_POSTER_PATH, posterPath);
        // season and episode are always written as ints, so a caller without them stores whatever
        // numbers it passes.
        values.put(COLUMN_PROGRESS_SEASON, season);
        values.put(COLUMN_PROGRESS_EPISODE, episode);
        values.put(COLUMN_PROGRESS_POSITION, position);
        values.put(COLUMN_PROGRESS_DURATION, duration);
        // Stamped on every save, so getWatchHistory's newest-first order and the cutoff in
        // clearOldWatchProgress both reflect the latest save rather than the first.
        values.put(COLUMN_PROGRESS_UPDATED, System.currentTimeMillis());
        if (animeId != null) {
            values.put(COLUMN_PROGRESS_ANIME_ID, animeId);
        }
        if (pkId != null) {
            values.put(COLUMN_PROGRESS_PK_ID, pkId);
        }
        if (linksUrl != null) {
            values.put(COLUMN_PROGRESS_LINKS_URL, linksUrl);
        }
        
        // Use INSERT OR REPLACE to update if exists
        long result = db.insertWithOnConflict(TABLE_WATCH_PROGRESS, null, values, 
                SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
        // position and duration are primitives and never null, so a failure here comes from a null
        // contentId or contentType, which are NOT NULL.
        return result != -1;
    }
    
    // Get watch progress
    public WatchProgress getWatchProgress(String contentId) {
        // Returns null when no row matches; getProgressPercentage checks for that before reading
        // any field.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_WATCH_PROGRESS, null,
                COLUMN_PROGRESS_CONTENT_ID + "=?", new String[]{contentId},
                null, null, null);
        
        WatchProgress progress = null;
        // content_id is unique, so at most one row comes back, and only the first is read.
        if (cursor.moveToFirst()) {
            progress = new WatchProgress();
            progress.contentId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_CONTENT_ID));
            progress.contentType = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_CONTENT_TYPE));
            progress.title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_TITLE));
            progress.posterPath = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_POSTER_PATH));
            // season and episode may be NULL in the table but are read into primitive ints, so a
            // NULL arrives as whatever getInt returns for it, with no separate marker.
            progress.season = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_SEASON));
            progress.episode = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_EPISODE));
            progress.position = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_POSITION));
            progress.duration = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_DURATION));
            progress.updatedDate = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_UPDATED));
            
            int animeIdIdx = cursor.getColumnIndex(COLUMN_PROGRESS_ANIME_ID);
            // Uses the same tolerant lookup as the live TV loader; a NULL value leaves animeId
            // null.
            if (animeIdIdx != -1) {
                progress.animeId = cursor.getString(animeIdIdx);
            }
            
            int pkIdIdx = cursor.getColumnIndex(COLUMN_PROGRESS_PK_ID);
            // The isNull check keeps pkId null when nothing was stored, as in the live TV loader.
            if (pkIdIdx != -1 && !cursor.isNull(pkIdIdx)) {
                progress.pkId = cursor.getInt(pkIdIdx);
            }
            
            int linksUrlIdx = cursor.getColumnIndex(COLUMN_PROGRESS_LINKS_URL);
            if (linksUrlIdx != -1) {
                progress.linksUrl = cursor.getString(linksUrlIdx);
            }
        }
        
        cursor.close();
        db.close();
        return progress;
    }
    
    // Get watch progress percentage
    public float getProgressPercentage(String contentId) {
        // Goes through getWatchProgress, so this opens and closes its own database handle.
        WatchProgress progress = getWatchProgress(contentId);
        // The zero-duration check avoids float division by zero, which gives NaN or Infinity
        // instead of throwing. Example: position 45000 and duration 60000 give 4500000 / 60000 =
        // 75.0; nothing caps the result at 100.
        if (progress != null && progress.duration != 0) {
            return (progress.position * 100f) / progress.duration;
        }
        return 0f;
    }
    
    // Delete watch progress
    public boolean deleteWatchProgress(String contentId) {
        SQLiteDatabase db = this.getWritableDatabase();
        int result = db.delete(TABLE_WATCH_PROGRESS, 
                COLUMN_PROGRESS_CONTENT_ID + "=?", new String[]{contentId});
        db.close();
        // content_id is unique, so at most one row is removed.
        return result > 0;
    }
    
    // Clear old watch progress (older than specified days)
    public int clearOldWatchProgress(int daysOld) {
        SQLiteDatabase db = this.getWritableDatabase();
        // 24L makes the product a long. For example, 30 days is 2,592,000,000 ms, beyond int's
        // 2,147,483,647, so int math would wrap to a negative offset and push the cutoff into the
        // future. With daysOld 0 the cutoff is now, which removes every row saved before this
        // call.
        long cutoffTime = System.currentTimeMillis() - (daysOld * 24L * 60 * 60 * 1000);
        // The cutoff is bound as text, and the INTEGER affinity of updated_date makes SQLite
        // compare it as a number; rows whose updated_date is NULL never satisfy "<" and are kept.
        int result = db.delete(TABLE_WATCH_PROGRESS, 
                COLUMN_PROGRESS_UPDATED + " < ?", 
                new String[]{String.valueOf(cutoffTime)});
        db.close();
        // The count of deleted rows, 0 when none are old enough.
        return result;
    }
    
    // Get recent watch history by type
    public List<WatchProgress> getWatchHistory(String contentType, int limit) {
        List<WatchProgress> history = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        
        // limit becomes the SQL LIMIT clause, so 0 returns an empty list and SQLite treats a
        // negative value as no limit; the most recently saved rows come first.
        Cursor cursor = db.query(TABLE_WATCH_PROGRESS, null,
                COLUMN_PROGRESS_CONTENT_TYPE + "=?", new String[]{contentType},
                null, null, COLUMN_PROGRESS_UPDATED + " DESC", String.valueOf(limit));
        
        if (cursor.moveToFirst()) {
            do {
                WatchProgress progress = new WatchProgress();
                progress.contentId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_CONTENT_ID));
                progress.contentType = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_CONTENT_TYPE));
                progress.title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_TITLE));
                progress.posterPath = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_POSTER_PATH));
                progress.season = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_SEASON));
                progress.episode = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_EPISODE));
                progress.position = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_POSITION));
                progress.duration = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_DURATION));
                progress.updatedDate = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_PROGRESS_UPDATED));
                
                int animeIdIdx = cursor.getColumnIndex(COLUMN_PROGRESS_ANIME_ID);
                // The optional columns are handled the same way as in getWatchProgress.
                if (animeIdIdx != -1) {
                    progress.animeId = cursor.getString(animeIdIdx);
                }
                
                int pkIdIdx = cursor.getColumnIndex(COLUMN_PROGRESS_PK_ID);
                if (pkIdIdx != -1 && !cursor.isNull(pkIdIdx)) {
                    progress.pkId = cursor.getInt(pkIdIdx);
                }
                
                int linksUrlIdx = cursor.getColumnIndex(COLUMN_PROGRESS_LINKS_URL);
                if (linksUrlIdx != -1) {
                    progress.linksUrl = cursor.getString(linksUrlIdx);
                }
                
                history.add(progress);
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        db.close();
        return history;
    }
    
    // Model class for watch progress
    public static class WatchProgress {
        /**
         * Matches content_id, the key that getWatchProgress and deleteWatchProgress look up.
         */
        public String contentId;
        public String contentType;
        public String title;
        public String posterPath;
        public int season;
        public int episode;
        /**
         * Same unit as duration; only their ratio is used here.
         */
        public long position;
        public long duration;
        /**
         * Milliseconds since the epoch at the last save.
         */
        public long updatedDate;
        public String animeId;
        /**
         * null when the row has no stored value.
         */
        public Integer pkId;
        public String linksUrl;
        
        /**
         * Same formula as the outer getProgressPercentage, but it works on already loaded fields
         * with no database access, and it returns 0 when duration is 0.
         */
        public float getProgressPercentage() {
            if (duration == 0) return 0f;
            return (position * 100f) / duration;
        }
        
        public boolean isCompleted() {
            // Example: position 54000 of duration 60000 gives exactly 90.0, which counts as
            // completed; 53999 gives about 89.998 and does not.
            return getProgressPercentage() >= 90f;
        }
    }
}
