/*
 * Client-side receiver for an approved bite lock. It applies the server's lock only if the local
 * player is riding that exact saddled minion and is its m_6688_ controller, then hands off to the
 * shared WerewolfMinionMountedBite.beginMovementLock.
 */
package pl.galberia.wwlycanth.werewolves.minion;

import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import pl.galberia.wwlycanth.minion.WerewolfMinionMount;

public final class WerewolfMinionMountedBiteClient {
    private WerewolfMinionMountedBiteClient() {
    }

    public static void applyApprovedMovementLock(
            int entityId,
            int lockTicks,
            double lockX,
            double lockZ,
            float lockYRot,
            float lockXRot
    ) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            return;
        }

        Entity vehicle = player.m_20202_();
        // A packet that matches none of these, such as one for an id the player is no longer
        // riding, is dropped silently.
        if (!(vehicle instanceof WerewolfMinionEntity minion)
                || minion.m_19879_() != entityId
                || !(minion instanceof WerewolfMinionMount mount)
                || !mount.wwlycanth$isSaddled()
                || minion.m_6688_() != player) {
            return;
        }

        WerewolfMinionMountedBite.beginMovementLock(minion, lockTicks, lockX, lockZ, lockYRot, lockXRot);
    }
}
