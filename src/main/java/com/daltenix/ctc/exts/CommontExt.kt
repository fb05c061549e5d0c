/*
 * Runs a block and passes any thrown Exception to onError instead.
 */
package com.daltenix.ctc.exts

fun tryCatch(onError: (Exception) -> Unit, block: () -> Unit) {
    try {
        block.invoke()
    } catch (ex: Exception) {
        onError.invoke(ex)
    }
}
