/*
 * Builds analytics events: setEvent and addProperty chain, properties keep insertion order, and
 * build hands the builder's own map to a TrackerEvent printed as name then map.
 */
package com.sydato.analytics

class TrackerEvent(val name: String, val properties: Map<String, Any?>) {
    override fun toString() = "$name $properties"
}

class TrackerEventBuilder {
    private var name = ""
    private val properties = LinkedHashMap<String, Any?>()

    fun setEvent(name: String) = apply { this.name = name }

    fun addProperty(key: String, value: Any?) = apply { properties[key] = value }

    fun build() = TrackerEvent(name, properties)
}
