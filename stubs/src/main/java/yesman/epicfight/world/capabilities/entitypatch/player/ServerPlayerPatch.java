// Stand-in for Epic Fight's ServerPlayerPatch: the server player's patch.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public class ServerPlayerPatch extends PlayerPatch<ServerPlayer> {
    @Override
    public void onJoinWorld(ServerPlayer player, EntityJoinLevelEvent event) {
        super.onJoinWorld(player, event);
    }

    @Override
    public void tick(LivingEvent.LivingTickEvent event) {
        super.tick(event);
    }
}
