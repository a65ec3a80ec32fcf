package text;

import android.content.Context;

import androidx.room.Room;

import com.application.data.database.AppDatabase;

/**
 * The companion of AppDatabase: one Room database for the whole process, kept in AppDatabase.instance.
 */
public final class TextSpanCallback {
    public static final String DATABASE_NAME = "meal_planner.db";

    public final AppDatabase getInstance(Context context) {
        AppDatabase database = AppDatabase.instance;
        if (database != null) {
            return database;
        }
        synchronized (this) {
            if (AppDatabase.instance == null) {
                AppDatabase.instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
            }
            return AppDatabase.instance;
        }
    }
}
