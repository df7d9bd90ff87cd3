/*
 * Tests whether a player owns a Werewolf Minion by comparing the player's m_20148_ UUID with the
 * minion's lord id. A null player or a target that is not a minion is never owned.
 */
package pl.galberia.wwlycanth.combat;

import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import pl.galberia.wwlycanth.mixin.MinionEntityLordAccessor;

/** Resolves ownership between a player and a Werewolf Minion. */
public final class WerewolfMinionProtection {
	private WerewolfMinionProtection() {
	}

	public static boolean isOwnedWerewolfMinion(Player player, Entity target) {
		return player != null && ownerId(target).map(ownerId -> ownerId.equals(player.m_20148_())).orElse(false);
	}

	private static Optional<UUID> ownerId(Entity target) {
		if (!(target instanceof WerewolfMinionEntity minion)) {
			return Optional.empty();
		}
		// A lord id read through the mixin accessor wins; only when it is empty does the code fall
		// back to the player from getLordOpt, and if that is empty too there is no owner.
		Optional<UUID> syncedLordId = ((MinionEntityLordAccessor) minion).wwlycanth$invokeGetLordId();
		if (syncedLordId.isPresent()) {
			return syncedLordId;
		}
		return minion.getLordOpt().map(lord -> lord.getPlayer()).map(Entity::m_20148_);
	}
}
