/*
 * Root settings element whose servers child lists TestServer entries, read with the Simple XML
 * framework. Equality and hashing delegate to the list, so two instances match only with equal
 * servers in the same order.
 */
package com.welbera.dataprovider.models

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "settings", strict = false)
class TestServersList {
    @ElementList(name = "servers")
    private var servers: List<TestServer> = ArrayList()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TestServersList) return false
        if (servers != other.servers) return false
        return true
    }

    override fun hashCode(): Int {
        return servers.hashCode()
    }

    override fun toString(): String {
        return "TestServersList(servers=$servers)"
    }
}
