// Stand-in for the Minecraft 1.21.1 classes that the mod calls, under their intermediary names:
// a plain host that lets the mod run in the stand-in server. Only the called members are here.
package net.minecraft

import java.util.UUID

enum class class_124 { field_1080 }

data class class_2960(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        fun method_60655(namespace: String, path: String) = class_2960(namespace, path)
    }
}

class class_2561 private constructor(private val string: String) {
    /**
     * The formatting is ignored and the same text comes back, while Minecraft returns the text
     * styled with it.
     */
    fun method_27692(formatting: class_124) = this
    fun getString() = string

    companion object {
        fun method_43470(string: String) = class_2561(string)
    }
}

class class_2378<T> {
    val entries = mutableMapOf<class_2960, T>()

    /**
     * Gives null for an unregistered item, while Minecraft's item registry is defaulted and
     * answers minecraft:air.
     */
    fun method_10221(value: T) = entries.entries.firstOrNull { it.value == value }?.key

    companion object {
        fun <V, T : V> method_10230(registry: class_2378<V>, id: class_2960, value: T): T {
            check(registry.entries.putIfAbsent(id, value) == null) { "$id is already registered" }
            return value
        }
    }
}

object class_7923 {
    val field_41178 = class_2378<class_1792>()
    val field_41187 = class_2378<class_3917<*>>()
}

object class_7701 {
    val field_40182 = Any()
}

object class_1836

open class class_1792(settings: class_1793) {
    val maxCount = settings.maxCount

    open fun method_7851(stack: class_1799, context: class_9635, tooltip: MutableList<class_2561>, type: class_1836) {}

    class class_1793 {
        var maxCount = 64
        fun method_7889(maxCount: Int) = apply { this.maxCount = maxCount }
    }

    object class_9635
}

object class_1802 {
    val field_8477 = class_2378.method_10230(class_7923.field_41178, class_2960("minecraft", "diamond"), class_1792(class_1792.class_1793()))
}

class class_1799(private val item: class_1792?, var count: Int = 1) {
    /**
     * Throws on an empty stack, such as field_8037, while Minecraft returns the air item.
     */
    fun method_7909() = item!!
    fun method_7947() = count
    fun method_7934(n: Int) { count -= n }
    fun method_7960() = item == null || count <= 0
    fun method_31574(item: class_1792) = !method_7960() && this.item == item
    override fun toString() = "$count ${class_7923.field_41178.method_10221(method_7909())}"

    companion object {
        val field_8037 = class_1799(null, 0)
    }
}

interface class_1263 {
    fun method_5438(slot: Int): class_1799
    fun method_5447(slot: Int, stack: class_1799)
}

open class class_1277(size: Int) : class_1263 {
    private val stacks = MutableList(size) { class_1799.field_8037 }
    override fun method_5438(slot: Int) = stacks[slot]
    override fun method_5447(slot: Int, stack: class_1799) { stacks[slot] = stack }
}

class class_1661 : class_1263 {
    val field_7547 = MutableList(36) { class_1799.field_8037 }
    override fun method_5438(slot: Int) = field_7547[slot]
    override fun method_5447(slot: Int, stack: class_1799) { field_7547[slot] = stack }

    // Tops up stacks of the same item first, then fills empty slots; what does not fit stays in stack.
    fun method_7394(stack: class_1799): Boolean {
        val item = stack.method_7909()
        for (i in field_7547.indices.sortedBy { field_7547[it].method_7960() }) {
            val here = field_7547[i]
            if (here.method_7960()) field_7547[i] = class_1799(item, 0)
            else if (!here.method_31574(item)) continue
            val moved = minOf(item.maxCount - field_7547[i].count, stack.count)
            field_7547[i].count += moved
            stack.count -= moved
        }
        return stack.method_7960()
    }
}

open class class_1735(val inventory: class_1263, val index: Int, val field_7873: Int, val field_7872: Int) {
    fun method_7677() = inventory.method_5438(index)
    open fun method_7680(stack: class_1799) = true
    open fun method_7674(player: class_1657) = true
}

enum class class_1713 { field_7790, field_7794 }

open class class_1703(type: class_3917<*>, syncId: Int) {
    val field_7761 = mutableListOf<class_1735>()
    /**
     * Does nothing, so the super call in a menu's click override moves no items here, unlike
     * Minecraft's handler.
     */
    open fun method_7593(slotIndex: Int, button: Int, actionType: class_1713, player: class_1657) {}
    open fun method_7601(player: class_1657, index: Int) = class_1799.field_8037
}

// The menu's own slots first, then the player's 27 main slots and 9 hotbar slots.
open class class_1707(type: class_3917<*>, syncId: Int, playerInventory: class_1661, private val inventory: class_1263, rows: Int) :
    class_1703(type, syncId) {
    init {
        for (i in 0 until rows * 9) field_7761 += class_1735(inventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18)
        for (i in 0 until 36) {
            field_7761 += class_1735(playerInventory, (i + 9) % 36, 8 + i % 9 * 18, 31 + rows * 18 + i / 9 * 18 + i / 27 * 4)
        }
    }

    fun method_7629() = inventory
}

class class_3917<T : class_1703>(factory: (Int, class_1661) -> T, features: Any) {
    companion object {
        val field_17326: class_3917<class_1707> =
            class_3917({ syncId, inventory -> class_1707(field_17326, syncId, inventory, class_1277(27), 3) }, class_7701.field_40182)
    }
}

class class_747(val factory: (Int, class_1661, class_1657) -> class_1703, val title: class_2561)

open class class_1657(val name: String) {
    private val uuid = UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray())
    private val inventory = class_1661()
    private var syncId = 0
    var field_7512: class_1703? = null
    var title: class_2561? = null
    val messages = mutableListOf<String>()

    fun method_5667() = uuid
    fun method_31548() = inventory
    /**
     * Leaves no open menu (null), while Minecraft puts the player back on their own inventory
     * handler.
     */
    fun method_7346() { field_7512 = null }

    fun method_17355(factory: class_747) {
        field_7512 = factory.factory(++syncId, inventory, this)
        title = factory.title
    }

    fun method_7353(text: class_2561, overlay: Boolean) {
        messages += text.getString()
        println("[$name] ${text.getString()}")
    }
}

class class_3222(name: String) : class_1657(name)

class class_3244(val field_14140: class_3222)

class class_3324 {
    private val players = mutableListOf<class_3222>()
    fun method_14571() = players
}

class class_2168(private val player: class_3222?) {
    fun method_44023() = player
    fun method_9213(text: class_2561) = println(text.getString())
}

object class_2170 {
    fun method_9247(name: String) = com.mojang.brigadier.LiteralArgumentBuilder<class_2168>(name)
}
