/*
 * Watches the jump key each client tick while the local player rides and controls a saddled
 * werewolf minion, and sends one jump packet per press. applyApprovedJump later applies the
 * impulse the server allows. The tick handler and reset share two static fields, the previous key
 * state and the id of the last ridden vehicle, so a held key sends only once and a new mount
 * starts fresh.
 */
package pl.galberia.wwlycanth.werewolves.minion;

import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import pl.galberia.wwlycanth.minion.WerewolfMinionMount;
import pl.galberia.wwlycanth.network.ServerboundWerewolfMinionJumpPacket;
import pl.galberia.wwlycanth.network.WWLycanthNetwork;
import pl.galberia.wwlycanth.npc.WerewolfMinionNpcPatch;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/**
 * Client half of the mounted minion jump: only the controlling player's rising jump edge is sent
 * to the server, and the server-approved impulse is applied locally.
 */
@Mod.EventBusSubscriber(modid = "wwlycanth", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class WerewolfMinionSimpleJumpClient {
    /**
     * Key state from the previous END tick; a packet is sent only when this changes from false to
     * true, so holding the key sends a single request.
     */
    private static boolean jumpWasDown;
    /**
     * Integer.MIN_VALUE marks that no vehicle is tracked, so the first controlled tick on any
     * mount counts as a vehicle change.
     */
    private static int lastVehicleId = Integer.MIN_VALUE;

    private WerewolfMinionSimpleJumpClient() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks arrive in START and END phases; acting only in END keeps this to one check
        // per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            reset();
            return;
        }

        Entity vehicle = player.m_20202_();
        // If any condition fails (not a minion, not saddled, or another entity controlling), the
        // state is cleared, so a later remount cannot inherit a stale held key.
        if (!(vehicle instanceof WerewolfMinionEntity minion
                && vehicle instanceof WerewolfMinionMount mount
                && mount.wwlycanth$isSaddled()
                && minion.m_6688_() == player)) {
            reset();
            return;
        }

        boolean down = minecraft.f_91066_.f_92089_.m_90857_();
        // On a switch of mounts the held flag is cleared, so a key already down when mounting
        // counts as a fresh press on the new vehicle.
        if (vehicle.m_19879_() != lastVehicleId) {
            jumpWasDown = false;
            lastVehicleId = vehicle.m_19879_();
        }
        if (down && !jumpWasDown) {
            WWLycanthNetwork.CHANNEL.sendToServer(new ServerboundWerewolfMinionJumpPacket());
        }
        jumpWasDown = down;
    }

    /**
     * Runs on the server's approval and rechecks that the player still rides and controls the same
     * saddled minion, matched by id, because the mount may have changed while the packet
     * travelled; otherwise the jump is ignored.
     */
    public static void applyApprovedJump(int entityId, double jumpVelocity) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            return;
        }
        Entity vehicle = player.m_20202_();
        if (!(vehicle instanceof WerewolfMinionEntity minion
                && minion.m_19879_() == entityId
                && vehicle instanceof WerewolfMinionMount mount
                && mount.wwlycanth$isSaddled()
                && minion.m_6688_() == player)) {
            return;
        }

        WerewolfMinionSimpleJump.applyApprovedClientImpulse(minion, jumpVelocity);
        WerewolfMinionNpcPatch patch = EpicFightCapabilities.getEntityPatch(
                minion,
                WerewolfMinionNpcPatch.class);
        // The Epic Fight patch may be absent for this entity, so only the visual step is skipped
        // while the impulse still applies.
        if (patch != null) {
            patch.beginMountedJumpVisual();
        }
    }

    private static void reset() {
        jumpWasDown = false;
        lastVehicleId = Integer.MIN_VALUE;
    }
}
