// Stand-in for Epic Fight's mod class: its own registrations (bootstrap, run by the loader before the mod-bus events)
// and its Forge-bus listeners: an entity joining a level gets its patch, a living tick ticks it.
package yesman.epicfight.main;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.provider.EntityPatchProvider;
import yesman.epicfight.world.item.EpicFightItems;

public final class EpicFightMod {
    private static boolean bootstrapped;

    private EpicFightMod() {
    }

    /** Epic Fight's own registrations: animations, the player patches and its Forge-bus listeners. Idempotent. */
    public static synchronized void bootstrap() {
        if (bootstrapped) return;
        bootstrapped = true;
        Animations.bootstrap();
        EpicFightItems.register();
        EntityPatchProvider.getRegisteredPatches().put(EntityType.f_20532_, entity -> entity instanceof ServerPlayer ? ServerPlayerPatch::new
                : entity instanceof LocalPlayer ? LocalPlayerPatch::new
                : entity instanceof AbstractClientPlayer ? AbstractClientPlayerPatch::new : null);
        MinecraftForge.EVENT_BUS.register(EpicFightMod.class);
        MinecraftForge.EVENT_BUS.register(RenderEngine.Events.class);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        EntityPatch patch = EpicFightCapabilities.getEntityPatch(entity, EntityPatch.class);
        // The patch is created and attached on joining the level, whereas Epic Fight attaches it
        // as a Forge capability when the entity's capabilities are gathered.
        if (patch == null) {
            patch = EntityPatchProvider.createPatch(entity);
            if (patch == null) return;
            patch.onConstructed(entity);
            EpicFightCapabilities.attach(entity, patch);
        }
        patch.onJoinWorld(entity, event);
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (patch != null) patch.tick(event);
    }
}
