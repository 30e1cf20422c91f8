// Stand-in for Impactor's economy service: a small working replacement that keeps an account per
// UUID, made on its first account(uuid), and saves balances to run/economy.properties, which it
// reads back after a restart.
package net.impactdev.impactor.api.economy

import java.io.File
import java.math.BigDecimal
import java.util.Properties
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import net.impactdev.impactor.api.economy.accounts.Account

class EconomyService private constructor() {
    private val file = File("run/economy.properties")
    private val saved = Properties().apply { if (file.exists()) file.reader().use { load(it) } }
    val accounts = ConcurrentHashMap<UUID, Account>()

    fun account(uuid: UUID): CompletableFuture<Account> = CompletableFuture.completedFuture(
        accounts.computeIfAbsent(uuid) { Account(it, BigDecimal(saved.getProperty("$it", "0"))) })

    fun save(account: Account) = synchronized(saved) {
        saved["${account.uuid}"] = "${account.balance()}"
        file.parentFile.mkdirs()
        file.writer().use { saved.store(it, null) }
    }

    companion object {
        private val instance = EconomyService()

        fun instance() = instance
    }
}
