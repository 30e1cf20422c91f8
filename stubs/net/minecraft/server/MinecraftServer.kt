// Stand-in for Minecraft's dedicated server with Fabric Loader: a plain host that loads the mod from
// fabric.mod.json, fires the Fabric events, and gives a console to play it.
package net.minecraft.server

import com.mojang.brigadier.CommandDispatcher
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.impactdev.impactor.api.economy.EconomyService
import net.minecraft.*

class MinecraftServer {
    private val playerManager = class_3324()
    private val dispatcher = CommandDispatcher<class_2168>()

    init {
        val json = javaClass.getResource("/fabric.mod.json")!!.readText()
        // Every "value" string in the JSON is taken as a Kotlin object and its onInitialize is
        // called; Fabric Loader reads entrypoints by key and can also build plain classes.
        for (entrypoint in Regex("\"value\"\\s*:\\s*\"([^\"]+)\"").findAll(json)) {
            (Class.forName(entrypoint.groupValues[1]).getField("INSTANCE").get(null) as ModInitializer).onInitialize()
        }
        CommandRegistrationCallback.EVENT.listeners.forEach { it.register(dispatcher, null, null) }
    }

    fun method_3760() = playerManager

    fun player(name: String) = playerManager.method_14571().firstOrNull { it.name == name } ?: error("No player named $name")

    /** Runs one console line, and answers false once the server has stopped. */
    fun run(line: String): Boolean {
        val words = line.trim().split(Regex("\\s+"))
        try {
            when {
                words[0] == "join" -> {
                    val player = class_3222(words[1]).also { playerManager.method_14571() += it }
                    ServerPlayConnectionEvents.JOIN.listeners.forEach { it.onPlayReady(class_3244(player), null, this) }
                }
                words[0] == "give" -> player(words[1]).method_31548().method_7394(class_1799(class_1802.field_8477, words[2].toInt()))
                words[0] == "click" -> player(words[1]).let { it.field_7512?.method_7593(words[2].toInt(), 0, class_1713.field_7790, it) }
                words[0] == "show" -> show(player(words[1]))
                words[0] == "balance" -> println(EconomyService.instance().account(player(words[1]).method_5667()).join().balance())
                words[0] == "leave" -> {
                    val player = player(words[1])
                    ServerPlayConnectionEvents.DISCONNECT.listeners.forEach { it.onPlayDisconnect(class_3244(player), this) }
                    playerManager.method_14571() -= player
                }
                words[0] == "stop" -> {
                    // Only SERVER_STOPPING fires here; on a Fabric server, stopping also
                    // disconnects each player, which fires DISCONNECT for them.
                    ServerLifecycleEvents.SERVER_STOPPING.listeners.forEach { it.onServerStopping(this) }
                    return false
                }
                words.size == 2 && words[1].startsWith("/") -> dispatcher.execute(words[1].substring(1), class_2168(player(words[0])))
                words.size == 1 && words[0].startsWith("/") -> dispatcher.execute(words[0].substring(1), class_2168(null))
                else -> println("Unknown line: $line")
            }
        } catch (e: RuntimeException) {
            println("Error: ${e.message}")
        }
        return true
    }

    private fun show(player: class_3222) {
        player.field_7512?.let { menu ->
            println(player.title?.getString())
            menu.field_7761.dropLast(36).forEachIndexed { index, slot ->
                val stack = slot.method_7677()
                if (stack.method_7960()) return@forEachIndexed
                println("$index: $stack")
                val tooltip = mutableListOf<class_2561>()
                stack.method_7909().method_7851(stack, class_1792.class_9635, tooltip, class_1836)
                tooltip.forEach { println("    ${it.getString()}") }
            }
        }
        val held = player.method_31548().field_7547.withIndex().filter { !it.value.method_7960() }
        println("Inventory: " + held.joinToString { "${it.index}: ${it.value}" })
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = MinecraftServer()
            println("Console: join NAME, give NAME COUNT, NAME /bank, /bank, click NAME SLOT, show NAME, balance NAME, leave NAME, stop")
            while (server.run(readLine() ?: "stop")) {}
        }
    }
}
