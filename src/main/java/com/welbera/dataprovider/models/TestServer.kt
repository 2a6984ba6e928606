/*
 * Entry of a server list read from XML with the Simple framework: each value comes from an
 * attribute of a server element, and strict = false lets the parser skip attributes and child
 * elements not mapped here. Every field is private and has no getter, so outside code sees the
 * data only through equals, hashCode and toString, which all cover all nine values.
 */
package com.welbera.dataprovider.models

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "server", strict = false)
class TestServer {
    @Attribute(name = "url")
    private var url: String = ""

    @Attribute(name = "lat")
    private var lat: Double = 0.0

    @Attribute(name = "lon")
    private var lon: Double = 0.0

    @Attribute(name = "name")
    private var name: String = ""

    @Attribute(name = "country")
    private var country: String = ""

    @Attribute(name = "cc")
    private var cc: String = ""

    @Attribute(name = "sponsor")
    private var sponsor: String = ""

    @Attribute(name = "id")
    private var id: Int = 0

    @Attribute(name = "host")
    private var host: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TestServer) return false
        if (url != other.url) return false
        // compareTo rather than == treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which agrees with the Double.hashCode used in hashCode.
        if (lat.compareTo(other.lat) != 0) return false
        if (lon.compareTo(other.lon) != 0) return false
        if (name != other.name) return false
        if (country != other.country) return false
        if (cc != other.cc) return false
        if (sponsor != other.sponsor) return false
        if (id != other.id) return false
        if (host != other.host) return false
        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + lat.hashCode()
        result = 31 * result + lon.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + cc.hashCode()
        result = 31 * result + sponsor.hashCode()
        // id is an Int and is added directly as its own hash.
        result = 31 * result + id
        result = 31 * result + host.hashCode()
        return result
    }

    override fun toString(): String {
        return "TestServer(url=$url, lat=$lat, lon=$lon, name=$name, country=$country, cc=$cc, sponsor=$sponsor, id=$id, host=$host)"
    }
}
