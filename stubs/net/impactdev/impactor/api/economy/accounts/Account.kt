// Stand-in for Impactor's account: a BigDecimal balance that never goes below zero.
package net.impactdev.impactor.api.economy.accounts

import java.math.BigDecimal
import java.util.UUID
import net.impactdev.impactor.api.economy.transactions.EconomyTransaction

/**
 * This is a concrete class holding one balance with no currency, unlike Impactor, where Account is
 * an interface and each account belongs to a currency.
 */
class Account(val uuid: UUID, private var balance: BigDecimal) {
    fun balance() = balance

    @Synchronized
    fun deposit(amount: BigDecimal) = EconomyTransaction(amount.signum() >= 0).also { if (it.successful()) balance += amount }

    @Synchronized
    fun withdraw(amount: BigDecimal) =
        EconomyTransaction(amount.signum() >= 0 && amount <= balance).also { if (it.successful()) balance -= amount }
}
