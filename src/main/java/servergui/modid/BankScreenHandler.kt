/*
 * Builds the bank's main menu, a three-row chest-style screen of 27 locked slots that holds close,
 * deposit and withdrawal icons. Clicks by a server player on those 27 slots are taken over: slot
 * 26 closes the menu, while slots 11 and 15 open the deposit or withdrawal menu in its place.
 */
package servergui.modid

import net.minecraft.class_1277
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1707
import net.minecraft.class_1713
import net.minecraft.class_1735
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3917
import net.minecraft.class_747

class BankScreenHandler(
    syncId: Int,
    playerInventory: class_1661
) : class_1707(class_3917.field_17326, syncId, playerInventory, class_1277(27), 3) {
    init {
        val customInventory = method_7629()

        for (i in 0 until 27) {
            // Replace each slot with your own custom slot type
            val oldSlot = this.field_7761[i]
            // The new slot keeps the old slot's position, so the layout stays the same and only
            // the insert and take checks change.
            this.field_7761[i] = object : class_1735(customInventory, i, oldSlot.field_7873, oldSlot.field_7872) {
                // Menu buttons can't be moved in or out
                override fun method_7680(stack: class_1799): Boolean = false

                override fun method_7674(player: class_1657): Boolean = false
            }
        }

        // Slot 26 is the last cell of the bottom row, and slots 11 and 15 sit in the middle row.
        customInventory.method_5447(26, class_1799(GuiItems.CLOSE_ITEM))
        customInventory.method_5447(11, class_1799(GuiItems.DEPOSIT_ITEM))
        customInventory.method_5447(15, class_1799(GuiItems.WITHDRAWAL_ITEM))
    }

    override fun method_7593(slotIndex: Int, button: Int, actionType: class_1713, player: class_1657) {
        // Other slot indices, and players that are not server players, fall through to the default
        // click handling.
        if (slotIndex in 0..26 && player is class_3222) {
            when (slotIndex) {
                26 -> player.method_7346() // Closes the screen
                11 -> {
                    val factory = class_747({ syncId, inv, _ ->
                        DepositScreenHandler(syncId, inv)
                    }, class_2561.method_43470("Bank"))
                    player.method_17355(factory)

                }// Open deposit GUI
                15 -> {
                    val factory = class_747({ syncId, inv, _ ->
                        WithdrawalScreenHandler(syncId, inv)
                    }, class_2561.method_43470("Bank"))
                    player.method_17355(factory)
                } // Open withdrawal GUI
            }
            // Returning here, even for cells with no button, keeps any click on the menu from
            // moving stacks.
            return
        }
        super.method_7593(slotIndex, button, actionType, player)
    }

    /**
     * Shift-click always returns the empty stack, so it moves nothing.
     */
    override fun method_7601(player: class_1657, index: Int): class_1799 {
        return class_1799.field_8037
    }
}
