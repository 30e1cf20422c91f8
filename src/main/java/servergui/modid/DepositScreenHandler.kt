/*
 * Builds the bank's deposit menu, which has the same 27 locked slots as the main bank menu and
 * holds a return icon, a close icon and seven deposit buttons in the middle row. A button click
 * turns diamonds from the player's main inventory into economy currency at one unit per diamond
 * and reports the outcome in chat. The return button reopens the main bank menu.
 */
package servergui.modid

import java.math.BigDecimal
import net.impactdev.impactor.api.economy.EconomyService
import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1707
import net.minecraft.class_1713
import net.minecraft.class_1735
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3917
import net.minecraft.class_747

class DepositScreenHandler(
    syncId: Int,
    playerInventory: class_1661
) : class_1707(class_3917.field_17326, syncId, playerInventory, class_1277(27), 3) {
    init {
        val customInventory = method_7629()

        for (i in 0 until 27) {
            // Replace each slot with your own custom slot type
            val oldSlot = this.field_7761[i]
            this.field_7761[i] = object : class_1735(customInventory, i, oldSlot.field_7873, oldSlot.field_7872) {
                // Menu buttons can't be moved in or out
                override fun method_7680(stack: class_1799): Boolean = false

                override fun method_7674(player: class_1657): Boolean = false
            }
        }

        // Slots 10 through 16 fill the middle row from its second cell to its eighth, and slot 18
        // is the first cell of the bottom row.
        customInventory.method_5447(18, class_1799(GuiItems.RETURN_ITEM))
        customInventory.method_5447(26, class_1799(GuiItems.CLOSE_ITEM))
        customInventory.method_5447(10, class_1799(GuiItems.FIRSTDEPOSIT_ITEM))
        customInventory.method_5447(11, class_1799(GuiItems.SECONDDEPOSIT_ITEM))
        customInventory.method_5447(12, class_1799(GuiItems.THIRDDEPOSIT_ITEM))
        customInventory.method_5447(13, class_1799(GuiItems.FOURTHDEPOSIT_ITEM))
        customInventory.method_5447(14, class_1799(GuiItems.FIFTHDEPOSIT_ITEM))
        customInventory.method_5447(15, class_1799(GuiItems.SIXTHDEPOSIT_ITEM))
        customInventory.method_5447(16, class_1799(GuiItems.LASTDEPOSIT_ITEM))
    }

    override fun method_7593(slotIndex: Int, button: Int, actionType: class_1713, player: class_1657) {
        if (slotIndex in 0..26 && player is class_3222) {
            when (slotIndex) {
                26 -> player.method_7346() // Closes the screen
                18 -> {
                    val factory = class_747({ syncId, inv, _ ->
                        BankScreenHandler(syncId, inv)
                    }, class_2561.method_43470("Bank"))
                    player.method_17355(factory)
                } //Return To Bank GUI
                // Each amount is a count of diamonds, not of stacks, so slot 13 asks for 16
                // diamonds, which may be spread over several stacks.
                10 -> tryDeposit(player, 1)
                11 -> tryDeposit(player, 4)
                12 -> tryDeposit(player, 8)
                13 -> tryDeposit(player, 16)
                14 -> tryDeposit(player, 32)
                15 -> tryDeposit(player, 64)
                // Amount is null here and is never read, because all is true and the count comes
                // from what is held.
                16 -> tryDeposit(player, null, true)
            }
            return
        }
        super.method_7593(slotIndex, button, actionType, player)
    }

    override fun method_7601(player: class_1657, index: Int): class_1799 {
        return class_1799.field_8037
    }

    // Moves the amount of diamonds, or with all every diamond held, from the player's main
    // inventory into the player's account. With too few diamonds nothing moves.
    private fun tryDeposit(player: class_3222, amount: Int?, all: Boolean = false) {
        val main = player.method_31548().field_7547
        val held = main.filter { it.method_31574(class_1802.field_8477) }.sumOf { it.method_7947() }
        val count = if (all) held else amount!!
        // Example: holding 20 diamonds and clicking the 32 button gives 20 < 32, so nothing is
        // deposited. With no diamonds, the all button gives count 0 and is refused as well.
        if (count == 0 || held < count) {
            player.method_7353(class_2561.method_43470("You don't have enough diamonds"), false)
            return
        }
        // join() blocks until the account future completes and rethrows if the lookup failed.
        val account = EconomyService.instance().account(player.method_5667()).join()
        // The account is credited before any diamonds are removed, so an unsuccessful credit
        // leaves the inventory untouched.
        if (!account.deposit(BigDecimal(count)).successful()) {
            player.method_7353(class_2561.method_43470("The deposit failed"), false)
            return
        }
        var left = count
        // Stacks are drained in list order until the count is used up. Example: stacks of 10 and
        // 64 with count 32 give up all 10 from the first and 22 from the second.
        for (stack in main) {
            if (left > 0 && stack.method_31574(class_1802.field_8477)) {
                val taken = minOf(left, stack.method_7947())
                stack.method_7934(taken)
                left -= taken
            }
        }
        player.method_7353(class_2561.method_43470("Deposited $count diamonds, balance: ${account.balance()}"), false)
    }
}
