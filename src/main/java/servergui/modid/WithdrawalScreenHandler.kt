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

/**
 * Uses the same layout rules as DepositScreenHandler: 27 button slots that refuse insertion and
 * pickup.
 */
class WithdrawalScreenHandler(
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

        // Slot positions must match the cases in method_7593: 18 return, 26 close, and 10 to 16
        // for the withdrawal buttons from left to right.
        customInventory.method_5447(18, class_1799(GuiItems.RETURN_ITEM))
        customInventory.method_5447(26, class_1799(GuiItems.CLOSE_ITEM))
        customInventory.method_5447(10, class_1799(GuiItems.FIRSTWITHDRAW_ITEM))
        customInventory.method_5447(11, class_1799(GuiItems.SECONDWITHDRAW_ITEM))
        customInventory.method_5447(12, class_1799(GuiItems.THIRDWITHDRAW_ITEM))
        customInventory.method_5447(13, class_1799(GuiItems.FOURTHWITHDRAW_ITEM))
        customInventory.method_5447(14, class_1799(GuiItems.FIFTHWITHDRAW_ITEM))
        customInventory.method_5447(15, class_1799(GuiItems.SIXTHWITHDRAW_ITEM))
        customInventory.method_5447(16, class_1799(GuiItems.LASTWITHDRAW_ITEM))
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
                10 -> tryWithdraw(player, 1)
                11 -> tryWithdraw(player, 4)
                12 -> tryWithdraw(player, 8)
                13 -> tryWithdraw(player, 16)
                14 -> tryWithdraw(player, 32)
                15 -> tryWithdraw(player, 64)
                16 -> tryWithdraw(player, null, true)
            }
            return
        }
        super.method_7593(slotIndex, button, actionType, player)
    }

    override fun method_7601(player: class_1657, index: Int): class_1799 {
        return class_1799.field_8037
    }

    // Puts the amount of diamonds, or with all the whole balance, into the player's inventory and
    // takes from the account only as many as went in. More than the balance moves nothing.
    private fun tryWithdraw(player: class_3222, amount: Int?, all: Boolean = false) {
        val account = EconomyService.instance().account(player.method_5667()).join()
        val balance = account.balance().toInt()
        val count = if (all) balance else amount!!
        if (count == 0 || balance < count) {
            player.method_7353(class_2561.method_43470("You don't have enough diamonds in the bank"), false)
            return
        }
        val stack = class_1799(class_1802.field_8477, count)
        player.method_31548().method_7394(stack)
        val given = count - stack.method_7947()
        account.withdraw(BigDecimal(given))
        player.method_7353(class_2561.method_43470("Withdrew $given diamonds, balance: ${account.balance()}"), false)
    }
}
