/*
 * Answers whether a player in a form other than Beast or Survivalist rides a mount whose input
 * they control. The first check accepts a saddled Werewolf Minion the player owns and whose
 * m_6688_ is that player. isBipedRiderOnSupportedMount tries that case first, then accepts another
 * player whose m_146895_ is this player and whom SurvivalistPlayerMounts reports as rideable.
 */
package pl.galberia.wwlycanth.combat;

import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import pl.galberia.wwlycanth.client.WerewolfState;
import pl.galberia.wwlycanth.minion.WerewolfMinionMount;
import pl.galberia.wwlycanth.player.SurvivalistPlayerMounts;

/** Input ownership for a controlled bipedal Werewolf riding a supported mount. */
public final class MountedCombatRules {
	private MountedCombatRules() {
	}

	public static boolean isBipedOwnerControllingSaddledMinion(Player player) {
		if (!isBiped(player)) {
			return false;
		}
		Entity vehicle = player.m_20202_();
		if (!(vehicle instanceof WerewolfMinionEntity minion)
			|| !(minion instanceof WerewolfMinionMount mount)
			|| !mount.wwlycanth$isSaddled()
			|| minion.m_6688_() != player) {
			return false;
		}
		return WerewolfMinionProtection.isOwnedWerewolfMinion(player, minion);
	}

	public static boolean isBipedRiderOnSupportedMount(Player player) {
		if (!isBiped(player)) {
			return false;
		}
		if (isBipedOwnerControllingSaddledMinion(player)) {
			return true;
		}
		// playerMount != player rejects a player reported as their own vehicle.
		return player.m_20202_() instanceof Player playerMount
			&& playerMount != player
			&& playerMount.m_146895_() == player
			&& SurvivalistPlayerMounts.isRideable(playerMount);
	}

	/**
	 * Every Form value other than BEAST and SURVIVALIST counts as biped, and a null player never
	 * does.
	 */
	private static boolean isBiped(Player player) {
		if (player == null) {
			return false;
		}
		WerewolfState.Form form = WerewolfState.getForm(player);
		return form != WerewolfState.Form.BEAST && form != WerewolfState.Form.SURVIVALIST;
	}
}
