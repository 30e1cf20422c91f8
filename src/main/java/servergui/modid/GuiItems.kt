/*
 * Creates the items that act as buttons in the bank menus and registers each one in the item
 * registry under the servergui namespace, with a maximum stack size of one. Every registered item
 * is also kept in a private map by its short name, and the read-only properties look items up
 * there. onInitialize must run before any property is read, because each getter throws when its
 * name is not yet in the map. The menu handlers read these properties while they are being built.
 */
package servergui.modid

import net.fabricmc.api.ModInitializer
import net.minecraft.class_124
import net.minecraft.class_1792
import net.minecraft.class_2378
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_7923

/**
 * Keeping the map in a singleton means every handler gets the same registered instances.
 */
object GuiItems : ModInitializer {

    // Map to store registered items, key is item ID, value is Item instance
    private val items = mutableMapOf<String, class_1792>()

    /**
     * Registers 18 items in total: five carry tooltips made of gray text, and thirteen are plain
     * items.
     */
    override fun onInitialize() {
        // Each run block only groups the tooltip and settings for one item; its result is unused.
        run {
            val closeTooltip = listOf(
                class_2561.method_43470("Click to close this menu").method_27692(class_124.field_1080)
            )
            val closeSettings = class_1792.class_1793().method_7889(1)
            register("close", GuiTooltipItem(closeTooltip, closeSettings))
        }
        run {
            val returnTooltip = listOf(
                class_2561.method_43470("Go back to previous page").method_27692(class_124.field_1080)
            )
            val returnSettings = class_1792.class_1793().method_7889(1)
            register("return", GuiTooltipItem(returnTooltip, returnSettings))
        }
        run {
            val depositTooltip = listOf(
                class_2561.method_43470("Put diamonds into the bank").method_27692(class_124.field_1080)
            )
            val depositSettings = class_1792.class_1793().method_7889(1)
            register("deposit", GuiTooltipItem(depositTooltip, depositSettings))
        }
        run {
            val withdrawalTooltip = listOf(
                class_2561.method_43470("Take diamonds out of the bank").method_27692(class_124.field_1080)
            )
            val withdrawalSettings = class_1792.class_1793().method_7889(1)
            register("withdrawal", GuiTooltipItem(withdrawalTooltip, withdrawalSettings))
        }

        // The deposit buttons have no tooltip, because the amount each one adds is decided by its
        // slot in the deposit menu and not by the item.
        register("firstdeposit", class_1792(class_1792.class_1793().method_7889(1)))
        register("seconddeposit", class_1792(class_1792.class_1793().method_7889(1)))
        register("thirddeposit", class_1792(class_1792.class_1793().method_7889(1)))
        register("fourthdeposit", class_1792(class_1792.class_1793().method_7889(1)))
        register("fifthdeposit", class_1792(class_1792.class_1793().method_7889(1)))
        register("sixthdeposit", class_1792(class_1792.class_1793().method_7889(1)))
        register("lastdeposit", class_1792(class_1792.class_1793().method_7889(1)))

        // item withdrawals
        register("firstwithdraw", class_1792(class_1792.class_1793().method_7889(1)))
        register("secondwithdraw", class_1792(class_1792.class_1793().method_7889(1)))
        register("thirdwithdraw", class_1792(class_1792.class_1793().method_7889(1)))
        register("fourthwithdraw", class_1792(class_1792.class_1793().method_7889(1)))
        register("fifthwithdraw", class_1792(class_1792.class_1793().method_7889(1)))
        register("sixthwithdraw", class_1792(class_1792.class_1793().method_7889(1)))
        // Among the withdraw items, only this last one carries a tooltip.
        run {
            val lastWithdrawTooltip = listOf(
                class_2561.method_43470("Take out diamonds until your inventory is full or you run out of currency").method_27692(class_124.field_1080)
            )
            val lastWithdrawSettings = class_1792.class_1793().method_7889(1)
            register("lastwithdraw", GuiTooltipItem(lastWithdrawTooltip, lastWithdrawSettings))
        }
    }


    // Helper function to register items by string ID, and store in map
    fun register(name: String, item: class_1792): class_1792 {
        // The instance that the registry returns, not the argument, is what goes into the map and
        // back to the caller.
        val registeredItem = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("servergui", name),
            item
        )

        // Store item in the map with a key
        items[name] = registeredItem

        return registeredItem
    }

    /**
     * Each getter looks its item up on every read. getValue throws NoSuchElementException if the
     * name was never registered, for example when it is read before onInitialize.
     */
    val CLOSE_ITEM: class_1792
        get() = items.getValue("close")

    val DEPOSIT_ITEM: class_1792
        get() = items.getValue("deposit")

    val WITHDRAWAL_ITEM: class_1792
        get() = items.getValue("withdrawal")

    val RETURN_ITEM: class_1792
        get() = items.getValue("return")

    val FIRSTDEPOSIT_ITEM: class_1792
        get() = items.getValue("firstdeposit")

    val SECONDDEPOSIT_ITEM: class_1792
        get() = items.getValue("seconddeposit")

    val THIRDDEPOSIT_ITEM: class_1792
        get() = items.getValue("thirddeposit")

    val FOURTHDEPOSIT_ITEM: class_1792
        get() = items.getValue("fourthdeposit")

    val FIFTHDEPOSIT_ITEM: class_1792
        get() = items.getValue("fifthdeposit")

    val SIXTHDEPOSIT_ITEM: class_1792
        get() = items.getValue("sixthdeposit")

    val LASTDEPOSIT_ITEM: class_1792
        get() = items.getValue("lastdeposit")

    /**
     * These key strings must match the names passed to register exactly, since a mismatch only
     * shows up as an exception on the first read.
     */
    val FIRSTWITHDRAW_ITEM: class_1792
        get() = items.getValue("firstwithdraw")

    val SECONDWITHDRAW_ITEM: class_1792
        get() = items.getValue("secondwithdraw")

    val THIRDWITHDRAW_ITEM: class_1792
        get() = items.getValue("thirdwithdraw")

    val FOURTHWITHDRAW_ITEM: class_1792
        get() = items.getValue("fourthwithdraw")

    val FIFTHWITHDRAW_ITEM: class_1792
        get() = items.getValue("fifthwithdraw")

    val SIXTHWITHDRAW_ITEM: class_1792
        get() = items.getValue("sixthwithdraw")

    val LASTWITHDRAW_ITEM: class_1792
        get() = items.getValue("lastwithdraw")
}
