package app.privacy;

import android.content.Context;

import com.zaltanex.ZaltaNex;

/**
 * Saved state of a suspended automatic privacy policy opening.
 */
public final class PrivacyPolicyOpenContinuation extends d2.c_2 {
   public ZaltaNex savedPlugin;
   public Context savedContext;
   public Object result;
   public int label;
   public final ZaltaNex plugin;

   public PrivacyPolicyOpenContinuation(ZaltaNex plugin, b2.c_2 completion) {
      super(completion);
      this.plugin = plugin;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit flags a resumption for the re-entered function, while the lower bits
      // still hold the state label.
      this.label |= Integer.MIN_VALUE;
      return ZaltaNex._access$openPrivacyPolicyAutomatic(this.plugin, null, this);
   }
}
