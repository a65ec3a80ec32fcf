package app.meal.section;

/**
 * Flow that passes the upstream values through a mapping collector of the given kind.
 */
public final class SectionFlow implements y2.e_2 {
    /**
     * Kinds 0 and 1 go to the mapping collector unchanged, and any other value becomes kind 3.
     */
    public final int kind;
    public final y2.N_2 upstream;

    public SectionFlow(y2.N_2 upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

	@Override
	public final Object collect(y2.f_2 collector, b2.c_2 continuation) {
            // Collection is always reported to the caller as suspended.
            switch (kind) {
                case 0: {
                    MappingFlowCollector flowCollector = new MappingFlowCollector(collector, 0);

                    // The result of upstream.collect is dropped. The wrapping collector receives
                    // every upstream value before the downstream collector does.
                    upstream.collect(flowCollector, continuation);
                    return c2.a_2.COROUTINE_SUSPENDED;
                }
                case 1: {
                    MappingFlowCollector flowCollector = new MappingFlowCollector(collector, 1);

                    upstream.collect(flowCollector, continuation);
                    return c2.a_2.COROUTINE_SUSPENDED;
                }
                default: {
                    MappingFlowCollector flowCollector = new MappingFlowCollector(collector, 3);

                    upstream.collect(flowCollector, continuation);
                    return c2.a_2.COROUTINE_SUSPENDED;
                }
            }
    }
    
}
