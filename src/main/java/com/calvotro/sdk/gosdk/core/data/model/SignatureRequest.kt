package com.calvotro.sdk.gosdk.core.data.model

/**
 * Data structure for transmitting a signature.
 */
data class SignatureRequest(val signature: Signature) {

    companion object {
        /**
         * Transforms the SDK's signature stroke format into a [SignatureRequest].
         *
         * @param signatureStrokes List of strokes, each an array of points (as arrays of Ints)
         * @return [SignatureRequest] holding the strokes
         */
        fun from(signatureStrokes: List<Array<IntArray>>): SignatureRequest =
            SignatureRequest(
                Signature(signatureStrokes.map { stroke ->
                    Stroke(stroke.map { point ->
                        point.toList()
                    })
                })
            )
    }

    /**
     * Example output
     * {"signature":{"strokes":[
     *      {"points":[[269,25],[264,64],...,[394,119]]},
     *      {"points":[[348,36],[343,36],...,[25,65]]}
     * ]}}
     */
}
