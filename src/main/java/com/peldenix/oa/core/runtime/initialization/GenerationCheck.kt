/*
 * Reports whether the captured generation is still the latest one.
 */
package com.peldenix.oa.core.runtime.initialization

internal class GenerationCheck(
    val generation: Long,
) : () -> Boolean {
    override fun invoke(): Boolean = InitModel.generationGuard.isCurrent(generation)
}
