package app.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import app.data.food.ViewFinder;

import com.zaltanex.ZaltaNex;
import com.zaltanex.ZaltaNexConfig;

/**
 * Loads (kind 0) or stores (any other kind) the plugin's user id and consent flag in shared preferences.
 */
public final class PrivacyPrefsSync extends d2.i implements l2.e_2 {
   /**
    * Kind 0 loads from preferences into the plugin and every other kind stores; create keeps 0 and
    * turns any other kind into 1.
    */
   public final int kind;
   public final Context $context;
   public final ZaltaNexConfig $config;

   public PrivacyPrefsSync(final Context context, final ZaltaNexConfig config, final b2.c_2 completion, final int kind) {
      super(2, completion);
      this.kind = kind;
      this.$context = context;
      this.$config = config;
   }

   @Override
   public final b2.c_2 create(final Object value, final b2.c_2 completion) {
      switch (this.kind) {
         case 0:
            return new PrivacyPrefsSync(this.$context, this.$config, completion, 0);
         default:
            return new PrivacyPrefsSync(this.$context, this.$config, completion, 1);
      }
   }

   @Override
   public final Object invoke(final Object scope, final Object completion) {
      // Each call builds a fresh instance and runs it at once; the caller gets the same value back
      // whatever invokeSuspend returns.
      final v2.v_2 coroutineScope = (v2.v_2) scope;
      final b2.c_2 continuation = (b2.c_2) completion;
      ((PrivacyPrefsSync)this.create(coroutineScope, continuation)).invokeSuspend(X1.o_2.a);
      return X1.o_2.a;
   }

   @Override
   public final Object invokeSuspend(final Object result) {
      switch (this.kind) {
         case 0: {
            ViewFinder.throwOnFailure(result);
            final SharedPreferences prefs = this.$context.getSharedPreferences("privacy_plugin_prefs", 0);
            final ZaltaNex plugin = ZaltaNex.INSTANCE;
            // Missing keys read as an empty id and false, so a first launch starts with no user id
            // and no consent.
            final String userId = prefs.getString(this.$config.getUserIdParam(), "");
            ZaltaNex.userId = userId != null ? userId : "";
            ZaltaNex.privacyAccepted = prefs.getBoolean(this.$config.getPrivacyAcceptedParam(), false);
            return X1.o_2.a;
         }
         default:
            ViewFinder.throwOnFailure(result);
            // apply() updates the preferences in memory at once and writes them to disk in the
            // background, without reporting failure.
            this.$context.getSharedPreferences("privacy_plugin_prefs", 0).edit().putString(this.$config.getUserIdParam(), ZaltaNex.userId)
                  .apply();
            return X1.o_2.a;
      }
   }
}
