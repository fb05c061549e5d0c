package com.peldenix.oa.core.obfuscated

internal class Endpoint(
    val domain: String,
) {
    /**
     * The port is fixed at 443, so equality in effect compares domains only.
     */
    val port: Int = SERVICE_PORT

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Endpoint) return false
        return domain == other.domain && port == other.port
    }

    override fun hashCode(): Int = 31 * domain.hashCode() + port.hashCode()

    override fun toString(): String = "Endpoint(domain=$domain, port=$port)"

    companion object {
        // The service port; a setting (system property oa.port) may point it at a local service.
        val SERVICE_PORT: Int
            get() = Integer.getInteger("oa.port", 443)
    }
}

internal typealias ServiceEndpoint = Endpoint

internal typealias SerializableEndpoint = Endpoint
