/*
 * Client-side gate that sends a bite request packet to the server while the local player rides a
 * saddled werewolf minion whose m_6688_ is that player. Sends are throttled to one per 10 counts
 * of the player's f_19797_. tryRequest returns true whenever the mount checks and
 * MountedBiteRules.handsAllowBite pass, even on calls where the throttle holds the packet back.
 * The static throttle state is cleared when the player or f_91072_ is missing, m_5833_ is true, or
 * the mount checks fail.
 */
package pl.galberia.wwlycanth.client;

import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import pl.galberia.wwlycanth.combat.MountedBiteRules;
import pl.galberia.wwlycanth.minion.WerewolfMinionMount;
import pl.galberia.wwlycanth.network.ServerboundWerewolfMinionBitePacket;
import pl.galberia.wwlycanth.network.WWLycanthNetwork;

public final class MountedBiteInput {
   private static int lastVehicleId = Integer.MIN_VALUE;
   private static int nextRequestTick;

   private MountedBiteInput() {
   }

   public static boolean tryRequest(Minecraft minecraft) {
      LocalPlayer player = minecraft.f_91074_;
      if (player == null || minecraft.f_91072_ == null || player.m_5833_()) {
         reset();
         return false;
      }

      Entity vehicle = player.m_20202_();
      if (!(vehicle instanceof WerewolfMinionEntity) || !(vehicle instanceof WerewolfMinionMount) || !((WerewolfMinionMount) vehicle).wwlycanth$isSaddled() || ((WerewolfMinionEntity) vehicle).m_6688_() != player) {
         reset();
         return false;
      }

      if (!MountedBiteRules.handsAllowBite(player)) {
         return false;
      }

      int vehicleId = vehicle.m_19879_();
      // A new vehicle zeroes the throttle, so the first call on a new mount sends at once whenever
      // f_19797_ is non-negative.
      if (vehicleId != lastVehicleId) {
         lastVehicleId = vehicleId;
         nextRequestTick = 0;
      }

      if (player.f_19797_ >= nextRequestTick) {
         WWLycanthNetwork.CHANNEL.sendToServer(new ServerboundWerewolfMinionBitePacket());
         nextRequestTick = player.f_19797_ + 10;
      }

      return true;
   }

   private static void reset() {
      lastVehicleId = Integer.MIN_VALUE;
      nextRequestTick = 0;
   }
}
