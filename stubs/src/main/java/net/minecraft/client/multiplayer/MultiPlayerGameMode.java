// Stand-in for Minecraft's MultiPlayerGameMode: the client's game mode; plain, present once a player is in a world.
package net.minecraft.client.multiplayer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class MultiPlayerGameMode {
    /** interactAt: Forge's EntityInteractSpecific first (a cancelled event gives its result), then the target's own. */
    public InteractionResult m_105230_(Player player, Entity target, EntityHitResult hit, InteractionHand hand) {
        Vec3 local = hit.m_82450_().m_82546_(target.m_20182_());
        PlayerInteractEvent.EntityInteractSpecific event = new PlayerInteractEvent.EntityInteractSpecific(player, hand, target, local);
        return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : target.m_7111_(player, local, hand);
    }
}
