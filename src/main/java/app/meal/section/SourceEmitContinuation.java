package app.meal.section;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state of a suspended emission of a mapping collector.
 */
public final class SourceEmitContinuation extends ContinuationImpl {
	  public Object result;

	  public int label;

	  public final MappingFlowCollector this$0;

	  public SourceEmitContinuation(MappingFlowCollector collector, Continuation completion) {
		  super(completion);
		  this.this$0 = collector;
	  }

	  @Override
	  public final Object invokeSuspend(Object result) {
		  this.result = result;
		  // The sign bit marks a resumption, and the lower bits keep the state that emit resumes
		  // from.
		  this.label |= Integer.MIN_VALUE;
		  return this.this$0.emit(null, this);
	  }
}
