// Stand-in for Impactor's transaction result.
package net.impactdev.impactor.api.economy.transactions

class EconomyTransaction(private val successful: Boolean) {
    fun successful() = successful
}
