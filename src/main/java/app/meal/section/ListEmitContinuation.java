/*
 * Keeps the state of WindowLayoutCollector.emit across a suspension, holding the collector and
 * list it was emitting, so that emission can continue later.
 */
package app.meal.section;

import java.util.List;

import app.coroutines.WindowLayoutCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Saved state of a suspended list emission.
 */
public final class ListEmitContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public FlowCollector flowCollector;
   public List list;
   public final WindowLayoutCollector this$0;

   public ListEmitContinuation(WindowLayoutCollector collector, Continuation completion) {
      super(completion);
      this.this$0 = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // With the sign bit of label set just above, emit is re-entered with a null value and this
      // object, from whose fields it continues.
      return this.this$0.emit(null, this);
   }
}
