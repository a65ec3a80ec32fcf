/*
 * Glide supplier that builds the Registry by passing the Glide instance, library modules and app
 * module to RegistryFactory, inside a trace section. The initializing flag catches a call to get
 * made while a build is already running. Such a call fails at once instead of recursing.
 */
package com.bumptech.glide;

import android.os.Trace;

import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.util.GlideSuppliers;

import java.util.List;

public final class RegistrySupplier implements GlideSuppliers.GlideSupplier {
    public final List libraryModules;
    public final AppGlideModule appGlideModule;
    public final Glide glide;
    public boolean initializing;

    public RegistrySupplier(Glide glide, List list, AppGlideModule appGlideModule) {
        this.glide = glide;
        this.libraryModules = list;
        this.appGlideModule = appGlideModule;
    }

    @Override
    public final Object get() {
        // Module code that re-enters get during the build would otherwise recurse without end.
        if (this.initializing) {
            throw new IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!");
        }
        Trace.beginSection("Glide registry");
        this.initializing = true;
        try {
            return RegistryFactory.createAndInitRegistry(this.glide, this.libraryModules, this.appGlideModule);
        } finally {
            this.initializing = false;
            Trace.endSection();
        }
    }
}
