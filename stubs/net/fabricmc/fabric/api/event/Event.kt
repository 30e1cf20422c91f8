// Stand-in for Fabric API's Event: keeps the listeners that register() is given, for the
// stand-in server to call.
package net.fabricmc.fabric.api.event

class Event<T> {
    val listeners = mutableListOf<T>()

    fun register(listener: T) { listeners += listener }
}
