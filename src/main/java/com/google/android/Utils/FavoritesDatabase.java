/*
 * Reads and writes favorites and watch history in the app database and maps rows to Movie objects;
 * the myfavorite2 and history2 tables share one column order. Queries and inserts go through the
 * public database field, which openDatabase opens directly by path rather than through the
 * helper's own getters. Each reader, addToHistory and addFavorite closes that connection after a
 * successful run, so openDatabase has to be called again before the next one. onUpgrade, run by
 * the helper machinery, replaces the database file with a copy bundled in the assets.
 */
package com.google.android.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.model.ApiConstants;
import com.google.android.model.Movie;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class FavoritesDatabase extends SQLiteOpenHelper {

    private static String dbName = ApiConstants.DATABASE_NAME;

    /**
     * Stays null until openDatabase succeeds; a reader that hits null throws inside its try and
     * returns null.
     */
    public SQLiteDatabase database;
    String databasePath = null;
    private final Context context;

    public FavoritesDatabase(Context context) {
        super(context, dbName, null, 10);
        this.context = context;
        // The databases folder is asked from the context, wherever the data folder lies.
        databasePath = context.getDatabasePath(dbName).getParent() + "/";
    }

    /**
     * Returns at most limit favorites, newest addtime first, or null on any error; limit 5 builds
     * a query ending in "limit 5". Column 8 (addtime) is skipped, so index 9 fills type.
     */
    public ArrayList<Movie> getRecentFavorites(int limit) {

        try {

            ArrayList<Movie> movies = new ArrayList<>();

            String selectQuery = "SELECT * FROM myfavorite2  order by addtime desc limit " + String.valueOf(limit);

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {


                    Movie movie = new Movie();

                    movie.id = cursor.getString(0);

                    movie.title = cursor.getString(1);

                    movie.description = cursor.getString(2);

                    movie.rate = cursor.getString(3);

                    movie.link = cursor.getString(4);

                    movie.poster = cursor.getString(5);

                    movie.banner = cursor.getString(6);

                    movie.quality = cursor.getString(7);

                    movie.type = cursor.getString(9);



                    movies.add(movie);

                } while (cursor.moveToNext());
            }

            cursor.close();
            database.close();


            return movies;

        } catch (Exception ex) {

            ex.printStackTrace();

            return null;
        }
    }

    /**
     * Opens the file read-write straight from databasePath. A failure is only printed, which
     * leaves database as it was: null, or a connection closed by an earlier call.
     */
    public void openDatabase() throws java.sql.SQLException {

        try {

            String testPath = databasePath + dbName;

            database = SQLiteDatabase.openDatabase(testPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * The copy runs only on an upward version change. It streams the asset in chunks of up to 10
     * bytes and overwrites the database file in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (newVersion > oldVersion) {
            // Overwrite the database file with the copy bundled in the assets
            try {
                InputStream myInput = context.getAssets().open(dbName);
                String outFileName = databasePath + dbName;
                OutputStream myOutput = new FileOutputStream(outFileName);

                byte[] buffer = new byte[10];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
                myOutput.close();
                myInput.close();

            } catch (IOException ex) {
                ex.printStackTrace();
            }


        }

    }

    /**
     * Inserts one history2 row with the arguments placed by position: rating goes to rate,
     * movie_url to link, image to poster and poster to banner. country_code goes to quality, year
     * as text to addtime and category to type, so history is ordered by year. A plain INSERT fails
     * on a repeated id; the exception is printed, the flag is not set and the database is not
     * closed.
     */
    public void addToHistory(Context context, String id, String title, String description, String poster, String image, String movie_url, String rating, String country_code, int year, String category) {

        String sql = "Insert into history2 values(?,?,?,?,?,?,?,?,?,?)";
        Object[] args = {id, title, description, rating, movie_url, image, poster, country_code, String.valueOf(year), category};
        try {
            database.execSQL(sql, args);
            PrefsStore prefsStore = new PrefsStore(context);
            // The flag is written through the context passed in, not the field, and its key is
            // add_faovrite followed by the id.
            prefsStore.putBoolean("add_faovrite" + id, true);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the movie in myfavorite2 (replacing an earlier save of the same id) with the current
     * time in addtime, so it comes first in the favorites.
     */
    public void addFavorite(Movie movie) {
        // Unlike the other methods this has no try, so a null or closed database throws to the
        // caller.
        String sql = "INSERT OR REPLACE INTO myfavorite2 (id,title,description,rate,link,poster,banner,quality,addtime,type) VALUES (?,?,?,?,?,?,?,?,?,?)";
        Object[] args = {movie.id, movie.title, movie.description, movie.rate, movie.link, movie.poster, movie.banner, movie.quality, String.valueOf(System.currentTimeMillis() / 1000), movie.type};
        database.execSQL(sql, args);
        database.close();
    }

    /**
     * Same row mapping as getRecentFavorites, but with no row limit.
     */
    public ArrayList<Movie> getFavorites() {

        try {

            ArrayList<Movie> movies = new ArrayList<>();

            String selectQuery = "SELECT * FROM myfavorite2 order by addtime desc";

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {


                    Movie movie = new Movie();

                    movie.id = cursor.getString(0);

                    movie.title = cursor.getString(1);

                    movie.description = cursor.getString(2);

                    movie.rate = cursor.getString(3);

                    movie.link = cursor.getString(4);

                    movie.poster = cursor.getString(5);

                    movie.banner = cursor.getString(6);

                    movie.quality = cursor.getString(7);

                    movie.type = cursor.getString(9);



                    movies.add(movie);

                } while (cursor.moveToNext());
            }

            cursor.close();
            database.close();


            return movies;

        } catch (Exception ex) {

            ex.printStackTrace();

            return null;
        }
    }

    /**
     * Reads the 30 history rows with the largest addtime; the column is TEXT, so its values
     * compare as strings.
     */
    public ArrayList<Movie> getHistory() {

        try {

            ArrayList<Movie> movies = new ArrayList<>();

            String selectQuery = "SELECT * FROM history2  order by addtime desc limit 30";

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {


                    Movie movie = new Movie();

                    movie.id = cursor.getString(0);

                    movie.title = cursor.getString(1);

                    movie.description = cursor.getString(2);

                    movie.rate = cursor.getString(3);

                    movie.link = cursor.getString(4);

                    movie.poster = cursor.getString(5);

                    movie.banner = cursor.getString(6);

                    movie.quality = cursor.getString(7);

                    movie.type = cursor.getString(9);



                    movies.add(movie);

                } while (cursor.moveToNext());
            }

            cursor.close();
            database.close();


            return movies;

        } catch (Exception ex) {

            ex.printStackTrace();

            return null;
        }
    }

    /**
     * Closes the connection opened in openDatabase as well as any connection the helper itself
     * holds.
     */
    @Override
    public synchronized void close() {

        if (database != null)
            database.close();

        super.close();

    }




}
