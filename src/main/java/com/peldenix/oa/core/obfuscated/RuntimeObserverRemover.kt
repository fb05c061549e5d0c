/*
 * When invoked, removes the referenced observer from the scheduler's map, but only while the key
 * still maps to it.
 */
package com.peldenix.oa.core.obfuscated

import kotlin.jvm.internal.Ref

internal class RuntimeObserverRemover(
    val owner: AgentRequestScheduler,
    val key: String,
    val observerRef: Ref.ObjectRef<ConfigObserver>,
) : () -> Unit {
    override fun invoke() {
        owner.runtimeObservers.remove(key, observerRef.element)
    }
}
