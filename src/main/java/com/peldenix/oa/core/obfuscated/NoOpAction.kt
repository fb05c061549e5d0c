package com.peldenix.oa.core.obfuscated

/**
 * 아무 동작도 하지 않는 기본 콜백입니다.
 */
internal object NoOpAction : () -> Unit {
    /**
     * A shared singleton, so passing it allocates nothing.
     */
    override fun invoke() {
        // Intentionally empty.
    }
}
