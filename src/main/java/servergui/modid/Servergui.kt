/*
 * Sets up the bank when the mod starts. It requests each player's economy account on join,
 * registers the button items, creates and registers three screen handler types, adds a /bank
 * command that opens the main bank menu, and saves accounts when a player leaves or the server
 * stops. Account work goes through the economy service's futures. The command opens the menu
 * through a factory that builds the handler directly.
 */
package servergui.modid

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.impactdev.impactor.api.economy.EconomyService
import net.minecraft.class_2170
import net.minecraft.class_2378
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3917
import net.minecraft.class_747
import net.minecraft.class_7701
import net.minecraft.class_7923
import org.slf4j.LoggerFactory

object Servergui : ModInitializer {
	private val logger = LoggerFactory.getLogger("servergui")

	// Declare screen handler types lateinit
	private lateinit var BANK_SCREEN_HANDLER_TYPE: class_3917<BankScreenHandler>
	private lateinit var DEPOSIT_SCREEN_HANDLER_TYPE: class_3917<DepositScreenHandler>
	private lateinit var WITHDRAWAL_SCREEN_HANDLER_TYPE: class_3917<WithdrawalScreenHandler>

	override fun onInitialize() {
		logger.info("Server GUI mod initialized")

		//Creates account when player joins
		ServerPlayConnectionEvents.JOIN.register { handler, _, _ ->
			val player = handler.field_14140
			val uuid = player.method_5667()
			val economy = EconomyService.instance()

			// The loaded account is ignored. A failed lookup is only printed, and the null return
			// supplies the replacement value that exceptionally requires.
			economy.account(uuid).thenAccept {
				// Nothing to do once the account is loaded
			}.exceptionally { ex ->
				ex.printStackTrace()
				null
			}
		}
		// Register items first
		GuiItems.onInitialize()

		// Register screen handler types here
		BANK_SCREEN_HANDLER_TYPE = class_3917(
			{ syncId, playerInventory -> BankScreenHandler(syncId, playerInventory) },
			class_7701.field_40182
		)

		DEPOSIT_SCREEN_HANDLER_TYPE = class_3917(
			{ syncId, playerInventory -> DepositScreenHandler(syncId, playerInventory) },
			class_7701.field_40182
		)

		WITHDRAWAL_SCREEN_HANDLER_TYPE = class_3917(
			{ syncId, playerInventory -> WithdrawalScreenHandler(syncId, playerInventory) },
			class_7701.field_40182
		)

		// Register them to Minecraft registry
		class_2378.method_10230(
			class_7923.field_41187,
			class_2960.method_60655("servergui", "deposit"),
			DEPOSIT_SCREEN_HANDLER_TYPE
		)
		class_2378.method_10230(
			class_7923.field_41187,
			class_2960.method_60655("servergui", "withdrawal"),
			WITHDRAWAL_SCREEN_HANDLER_TYPE
		)

		// The three types share the same second argument and differ only in registry name and in
		// the handler their lambda builds.
		class_2378.method_10230(
			class_7923.field_41187,
			class_2960.method_60655("servergui", "bank"),
			BANK_SCREEN_HANDLER_TYPE
		)

		// The command returns 1 when the menu opens and 0 when the source is not a player, such as
		// the server console.
		CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
			dispatcher.register(class_2170.method_9247("bank").executes { context ->
				val player = context.source.method_44023() ?: run {
					context.source.method_9213(class_2561.method_43470("Only players can use /bank"))
					return@executes 0
				}

				val factory = class_747({ syncId, inv, _ ->
					BankScreenHandler(syncId, inv)
				}, class_2561.method_43470("Bank"))

				player.method_17355(factory)
				1
			})
		}
		// When a player is disconnected automatically save their economy account
		ServerPlayConnectionEvents.DISCONNECT.register { handler, _ ->
			val player = handler.field_14140
			// The save is only chained onto the future, so the disconnect handler returns before
			// the save completes.
			EconomyService.instance().account(player.method_5667()).thenAccept { account ->
				EconomyService.instance().save(account)
			}
		}

		// When server shuts down automatically save the economy accounts of all online players
		ServerLifecycleEvents.SERVER_STOPPING.register { server ->
			for (player in server.method_3760().method_14571()) {
				// Each online player's save is only scheduled here, and nothing waits for these
				// futures before shutdown continues.
				EconomyService.instance().account(player.method_5667()).thenAccept { account ->
					EconomyService.instance().save(account)
				}
			}
		}
	}

}
