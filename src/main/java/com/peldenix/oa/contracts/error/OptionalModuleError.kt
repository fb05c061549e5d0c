/*
 * Reports a missing optional module with a fixed code and a message built from its three fields.
 */
package com.peldenix.oa.contracts.error

data class OptionalModuleError(
    val moduleName: String,
    val dependencyNotation: String,
    val capability: String
) {
    /**
     * Properties declared in the body are left out of the generated equals, hashCode, toString and
     * copy.
     */
    val code: Int = ErrorCode.OPTIONAL_MODULE_MISSING_CODE
    val message: String =
        "Optional module $moduleName is required for $capability. Add dependency $dependencyNotation."
}
