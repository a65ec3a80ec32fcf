package app.flow

// The flow collector under the name the flow helpers use.
typealias FlowCollector<T> = kotlinx.coroutines.flow.FlowCollector<T>
