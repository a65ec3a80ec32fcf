/*
 * Wraps an upstream flow so that each collection runs through a MappingFlowCollector placed around
 * the caller's collector, with the collector's kind chosen by this flow's kind.
 */
package app.meal.section;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow that passes the upstream values through a mapping collector of the given kind.
 */
public final class SectionFlow implements Flow {
    /**
     * Read only in collect to pick the kind of MappingFlowCollector.
     */
    public final int kind;
    public final Flow upstream;

    public SectionFlow(Flow upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

	/**
	 * Kinds 0 and 1 are passed on unchanged, while any other kind, for example 2 or -1, selects
	 * collector kind 3; the value returned by upstream.collect is discarded.
	 */
	@Override
	public final Object collect(FlowCollector collector, Continuation continuation) {
            // Collection is always reported to the caller as suspended.
            switch (kind) {
                case 0: {
                    MappingFlowCollector flowCollector = new MappingFlowCollector(0, collector);

                    upstream.collect(flowCollector, continuation);
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                case 1: {
                    MappingFlowCollector flowCollector = new MappingFlowCollector(1, collector);

                    upstream.collect(flowCollector, continuation);
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                default: {
                    MappingFlowCollector flowCollector = new MappingFlowCollector(3, collector);

                    upstream.collect(flowCollector, continuation);
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
            }
    }
    
}
