/*
 * A predicate that always returns true, matching the admission parameter of AdmittedValue.admit.
 */
package com.peldenix.oa.core.obfuscated

internal object AlwaysTrueSupplier : () -> Boolean {
    override fun invoke(): Boolean = true
}
