/*
 * Supplies the app database as a Kotlin Function0; invoke always delegates to
 * AppDatabase.getInstance with the stored context and never reads kind, so every instance yields
 * what getInstance returns.
 */
package init;

import android.content.Context;

import com.application.data.database.AppDatabase;

import kotlin.jvm.functions.Function0;

/**
 * The initializer of App.databaseLazy: kind 1 opens the app's database. No other kind is built.
 */
public final class DatabaseInitializer implements Function0<AppDatabase> {
    public final Context context;
    public final int kind;

    public DatabaseInitializer(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public AppDatabase invoke() {
        return AppDatabase.getInstance(context);
    }
}
