/*
 * Drives the bank mod end to end through the console-style server: each test joins a player with
 * its own name, feeds console lines through run(), and checks the open menu, held diamonds,
 * account balance, chat messages or the saved properties file. All tests share one lazily made
 * server, so they rely on distinct player names rather than any reset between them.
 */
package servergui.modid

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.util.Properties
import net.impactdev.impactor.api.economy.EconomyService
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1836
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_7923
import net.minecraft.server.MinecraftServer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

// Runs in target/ (see pom.xml): each run starts from no saved accounts.
class BankTest {
    companion object {
        /**
         * The run folder is wiped before the first server exists because the economy reads
         * run/economy.properties once when it is created, and player UUIDs come from names, so a
         * leftover file would hand old balances to the same names.
         */
        val server by lazy { File("run").deleteRecursively(); MinecraftServer() }
    }

    private fun run(vararg lines: String) = lines.forEach { server.run(it) }
    private fun menu(name: String) = server.player(name).field_7512
    /**
     * Counts diamonds over the 36 main slots only; other items, such as the filler in the
     * full-inventory test, are ignored.
     */
    private fun diamonds(name: String) = server.player(name).method_31548().field_7547
        .filter { it.method_31574(class_1802.field_8477) }.sumOf { it.method_7947() }
    private fun account(name: String) = EconomyService.instance().account(server.player(name).method_5667()).join()
    private fun balance(name: String) = account(name).balance().toInt()
    /**
     * Reads from disk, so it sees only what the economy last saved, not balances changed in memory
     * since.
     */
    private fun saved() = Properties().apply { File("run/economy.properties").reader().use { load(it) } }

    private fun tooltip(name: String, slot: Int): List<String> {
        val stack = menu(name)!!.field_7761[slot].method_7677()
        val lines = mutableListOf<class_2561>()
        // The slot must hold an item, because method_7909 on an empty stack throws here.
        stack.method_7909().method_7851(stack, class_1792.class_9635, lines, class_1836)
        return lines.map { it.getString() }
    }

    @Test
    fun `start registers the items, the menu types and the bank command`() {
        run("join start", "start /bank")
        assertTrue(menu("start") is BankScreenHandler)
        // The mod registers 18 items under the servergui namespace, so adding or removing a mod
        // item changes this count.
        assertEquals(18, class_7923.field_41178.entries.keys.count { it.namespace == "servergui" })
        val types = listOf("bank", "deposit", "withdrawal").map { class_2960("servergui", it) }
        assertTrue(class_7923.field_41187.entries.keys.containsAll(types))
        val out = ByteArrayOutputStream()
        val console = System.out
        // The console /bank has no player behind it, and its error is printed, so stdout is
        // captured to read it.
        System.setOut(PrintStream(out))
        try { run("/bank") } finally { System.setOut(console) }
        assertEquals("Only players can use /bank", out.toString().trim())
    }

    @Test
    fun `bank menu buttons open the deposit and withdrawal menus and close`() {
        run("join menu", "menu /bank")
        val ids = listOf(11, 15, 26).map { class_7923.field_41178.method_10221(menu("menu")!!.field_7761[it].method_7677().method_7909())?.path }
        assertEquals(listOf("deposit", "withdrawal", "close"), ids)
        assertEquals("Bank", server.player("menu").title?.getString())
        val bank = menu("menu")
        run("click menu 0")
        assertTrue(menu("menu") === bank)
        run("click menu 11")
        assertTrue(menu("menu") is DepositScreenHandler)
        run("click menu 18", "click menu 15")
        assertTrue(menu("menu") is WithdrawalScreenHandler)
        run("click menu 18", "click menu 26")
        assertNull(menu("menu"))
    }

    @Test
    fun `buttons show their tooltips`() {
        run("join tips", "tips /bank")
        assertEquals(listOf("Click to close this menu"), tooltip("tips", 26))
        assertEquals(listOf("Put diamonds into the bank"), tooltip("tips", 11))
        run("click tips 11")
        assertEquals(listOf("Go back to previous page"), tooltip("tips", 18))
        assertEquals(listOf<String>(), tooltip("tips", 10))
    }

    @Test
    fun `deposit moves diamonds into the account`() {
        // The first click on 11 opens the deposit menu from the bank; the second deposits 4, so 20
        // diamonds become 16 held and 4 banked.
        run("join dep", "give dep 20", "dep /bank", "click dep 11", "click dep 11")
        assertEquals(16 to 4, diamonds("dep") to balance("dep"))
        run("click dep 16")
        assertEquals(0 to 20, diamonds("dep") to balance("dep"))
        run("click dep 18")
        assertTrue(menu("dep") is BankScreenHandler)
    }

    @Test
    fun `deposit with too few diamonds moves nothing`() {
        // 3 diamonds are fewer than the 4 that slot 11 asks for, so nothing moves.
        run("join poor", "give poor 3", "poor /bank", "click poor 11", "click poor 11")
        assertEquals(3 to 0, diamonds("poor") to balance("poor"))
        // The first click on 16 banks all 3; the second finds 0 diamonds and only posts the
        // message.
        run("click poor 16", "click poor 16")
        assertEquals(0 to 3, diamonds("poor") to balance("poor"))
        assertEquals("You don't have enough diamonds", server.player("poor").messages.last())
    }

    @Test
    fun `withdrawal moves diamonds out of the account up to the balance`() {
        run("join wd", "wd /bank", "click wd 15")
        account("wd").deposit(20.toBigDecimal())
        // With 20 banked directly, slot 11 takes out 4, leaving 4 held and 16 banked; slot 15 then
        // asks for 64, above the balance, so it moves nothing.
        run("click wd 11")
        assertEquals(4 to 16, diamonds("wd") to balance("wd"))
        run("click wd 15")
        assertEquals(4 to 16, diamonds("wd") to balance("wd"))
        assertEquals("You don't have enough diamonds in the bank", server.player("wd").messages.last())
        run("click wd 16")
        assertEquals(20 to 0, diamonds("wd") to balance("wd"))
        run("click wd 18")
        assertTrue(menu("wd") is BankScreenHandler)
    }

    @Test
    fun `withdrawing all stops when the inventory is full`() {
        run("join full", "give full 10", "full /bank", "click full 15")
        val main = server.player("full").method_31548().field_7547
        // Slot 0 holds the 10 diamonds, slot 1 stays empty and slots 2 to 35 get filler.
        // Withdrawing all 200 tops slot 0 up by 54 and fills slot 1 with 64, so 118 leave the
        // account and 82 stay.
        for (i in 2 until 36) main[i] = class_1799(GuiItems.CLOSE_ITEM)
        account("full").deposit(200.toBigDecimal())
        run("click full 16")
        assertEquals(128 to 82, diamonds("full") to balance("full"))
    }

    @Test
    fun `joining makes the account, leaving and stopping save it`() {
        run("join acc", "join stay")
        val uuid = server.player("acc").method_5667()
        assertTrue(EconomyService.instance().accounts.containsKey(uuid))
        account("acc").deposit(7.toBigDecimal())
        run("leave acc")
        // Depositing only changes memory; the file gets the 7 once the player leaves.
        assertEquals("7", saved()["$uuid"])
        account("stay").deposit(5.toBigDecimal())
        // stop only fires the stopping listeners and the shared server keeps taking lines, so
        // tests that run after this one still work.
        run("stop")
        assertEquals("5", saved()["${server.player("stay").method_5667()}"])
    }
}
