/*
 * Applies a rider's sprint request on the server. The minion's sprint flag is set only when the
 * rider is mounted on a saddled werewolf minion, is its controlling passenger and owns it
 * according to WerewolfMinionProtection. Every other case, including a null rider, is silently
 * dropped.
 */
package pl.galberia.wwlycanth.werewolves.minion;

import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import pl.galberia.wwlycanth.combat.WerewolfMinionProtection;
import pl.galberia.wwlycanth.minion.WerewolfMinionMount;

/**
 * Server ownership/state boundary for mounted werewolf-minion sprint toggles.
 */
public final class WerewolfMinionSprint {
    private WerewolfMinionSprint() {
    }

    public static void request(ServerPlayer rider, boolean sprinting) {
        if (rider == null) {
            return;
        }

        Entity vehicle = rider.m_20202_();
        if (!(vehicle instanceof WerewolfMinionEntity minion
                && vehicle instanceof WerewolfMinionMount mount
                && mount.wwlycanth$isSaddled()
                && minion.m_6688_() == rider
                && WerewolfMinionProtection.isOwnedWerewolfMinion(rider, minion))) {
            return;
        }

        minion.m_6858_(sprinting);
    }
}
