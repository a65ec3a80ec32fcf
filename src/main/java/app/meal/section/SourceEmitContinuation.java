package app.meal.section;

/**
 * Saved state of a suspended emission of a mapping collector.
 */
public final class SourceEmitContinuation extends d2.c_2 {
	  public Object result;

	  public int label;

	  public final MappingFlowCollector this$0;

	  public SourceEmitContinuation(MappingFlowCollector collector, b2.c_2 completion) {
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
