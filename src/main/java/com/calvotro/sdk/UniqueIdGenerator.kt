/*
 * Builds ids by joining two random UUIDs.
 */
package com.calvotro.sdk

import java.util.UUID

/** Random ids for requests and payments; 64 hex characters, long enough for a PKCE code verifier. */
object UniqueIdGenerator {
    /**
     * Each UUID string has 32 hex digits once its four hyphens are removed.
     */
    fun generate(): String = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "")
}
