// Stand-in for Fabric API's player connection events.
package net.fabricmc.fabric.api.networking.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_3244
import net.minecraft.server.MinecraftServer

object ServerPlayConnectionEvents {
    val JOIN = Event<Join>()
    val DISCONNECT = Event<Disconnect>()

    /**
     * sender is Any? here and gets null from this project's server, where Fabric passes a packet
     * sender for the joined player.
     */
    fun interface Join { fun onPlayReady(handler: class_3244, sender: Any?, server: MinecraftServer) }
    fun interface Disconnect { fun onPlayDisconnect(handler: class_3244, server: MinecraftServer) }
}
