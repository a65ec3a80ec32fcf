/*
 * Holds the result and step of a suspended MappingFlowCollector.emit; on resumption it stores the
 * result, sets the sign bit of label and calls emit again with a null value and this object.
 */
package app.meal.section;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state of a suspended emission of a mapping collector.
 */
public final class MappedEmitContinuation extends ContinuationImpl {
   public Object result;
   public int label;

   public final MappingFlowCollector this$0;

   public MappedEmitContinuation(MappingFlowCollector collector, Continuation completion) {
      super(completion);
      this.this$0 = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.emit(null, this);
   }
}
