/*
 * Application subclass that opens the Room database lazily, on the first getDatabase call. In
 * onCreate it starts an imported singleton with a fixed configuration of string keys, two page
 * addresses and flags.
 */
package com.application;

import kotlin.LazyKt;
import init.DatabaseInitializer;
import kotlin.collections.CollectionsKt;

import android.app.Application;

import androidx.compose.runtime.internal.StabilityInferred;

import com.application.data.database.AppDatabase;
import com.zaltanex.ZaltaNex;
import com.zaltanex.ZaltaNexConfig;

@StabilityInferred(parameters = 0)
public final class App extends Application {
    public static final int STABILITY = 0;
    /**
     * Kotlin's default lazy runs the initializer once, on the first getValue, so the database is
     * not built when the process starts.
     */
    public final kotlin.Lazy databaseLazy = LazyKt.lazy(new DatabaseInitializer(this, 1));

    public final AppDatabase getDatabase() {
        return (AppDatabase) databaseLazy.getValue();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        ZaltaNexConfig config = new ZaltaNexConfig("src", "id", "gad", "https://app.example/contact.html",
                "https://app.example/privacy/", "acceptPriv", "consentFlag", false);

        // Called after super.onCreate, so the base Application setup is finished before the
        // singleton receives this context.
        ZaltaNex.INSTANCE.init(
                this,
                config,
                false,
                CollectionsKt.listOf(1)
        );
    }

}
