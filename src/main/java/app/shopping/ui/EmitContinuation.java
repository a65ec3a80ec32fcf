/*
 * Continuation for a suspended emit on MappingFlowCollector. On resume it stores the result and
 * sets the sign bit of resumeLabel. It then calls emit again with itself, so the collector can
 * pick up from its saved state.
 */
package app.shopping.ui;

import app.coroutines.internal.ContinuationBase;
import app.meal.section.MappingFlowCollector;

import kotlin.coroutines.Continuation;

public final class EmitContinuation extends ContinuationBase {
    public Object result;
    public int resumeLabel;
    public final MappingFlowCollector collector;

    public EmitContinuation(MappingFlowCollector flowCollector, Continuation continuation) {
        super(continuation);
        this.collector = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeLabel |= 0x80000000;
        return this.collector.emit(null, this);
    }
}
