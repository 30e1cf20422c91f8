// Stand-in for Brigadier, Mojang's command library: a small working replacement that registers
// literal commands and runs one for a source. The real classes stand in three packages.
package com.mojang.brigadier

class CommandContext<S>(val source: S)

class LiteralArgumentBuilder<S>(val literal: String) {
    var command: ((CommandContext<S>) -> Int)? = null

    fun executes(command: (CommandContext<S>) -> Int) = apply { this.command = command }
}

class CommandDispatcher<S> {
    private val commands = mutableMapOf<String, LiteralArgumentBuilder<S>>()

    fun register(command: LiteralArgumentBuilder<S>) { commands[command.literal] = command }

    fun execute(input: String, source: S): Int {
        val command = commands[input]?.command ?: throw IllegalArgumentException("Unknown command: $input")
        return command(CommandContext(source))
    }
}
