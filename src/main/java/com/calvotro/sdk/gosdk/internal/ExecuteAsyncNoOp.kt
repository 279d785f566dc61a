package com.calvotro.sdk.gosdk.internal

/** No-op function with zero arguments. */
internal object ExecuteAsyncNoOp : () -> Unit {
    /**
     * Default completion callback for runExecuteAsync when the caller needs none.
     */
    override fun invoke() {
        /* no-op */
    }
}
