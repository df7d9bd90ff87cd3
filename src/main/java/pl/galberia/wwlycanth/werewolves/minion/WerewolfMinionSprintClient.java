/*
 * Each END client tick, works out a sprint flag for the saddled werewolf minion the local player
 * controls, applies it to the minion locally, and tells the server only when it differs from the
 * last value sent. Two static fields, the tracked vehicle id and the last sent flag, are cleared
 * by reset whenever the player is absent or is not controlling such a mount.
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
import pl.galberia.wwlycanth.network.ServerboundWerewolfMinionSprintPacket;
import pl.galberia.wwlycanth.network.WWLycanthNetwork;

/**
 * Sprint intent is applied locally every controlled tick and sent to the server only when the
 * local toggle changes.
 */
@Mod.EventBusSubscriber(modid = "wwlycanth", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class WerewolfMinionSprintClient {
    /**
     * Integer.MIN_VALUE means no mount is tracked, so the next controlled tick is treated as a
     * vehicle change.
     */
    private static int lastVehicleId = Integer.MIN_VALUE;
    private static boolean lastSentSprint;

    private WerewolfMinionSprintClient() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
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
        if (!(vehicle instanceof WerewolfMinionEntity minion
                && vehicle instanceof WerewolfMinionMount mount
                && mount.wwlycanth$isSaddled()
                && minion.m_6688_() == player)) {
            reset();
            return;
        }

        // Sprinting needs both a positive f_20902_ and the f_92091_ key held; either one alone
        // gives false.
        boolean sprinting = player.f_20902_ > 0.0F && minecraft.f_91066_.f_92091_.m_90857_();
        boolean changedVehicle = vehicle.m_19879_() != lastVehicleId;
        if (changedVehicle) {
            lastVehicleId = vehicle.m_19879_();
            // Storing the opposite of the current value forces a send on the first tick on a new
            // mount. For example, mounting with sprinting false sets lastSentSprint to true, so
            // false is sent to the server.
            lastSentSprint = !sprinting;
        }

        // Applied locally every tick; the server is only told when the toggle changes.
        minion.m_6858_(sprinting);
        if (sprinting != lastSentSprint) {
            WWLycanthNetwork.CHANNEL.sendToServer(new ServerboundWerewolfMinionSprintPacket(sprinting));
            lastSentSprint = sprinting;
        }
    }

    private static void reset() {
        lastVehicleId = Integer.MIN_VALUE;
        lastSentSprint = false;
    }
}
