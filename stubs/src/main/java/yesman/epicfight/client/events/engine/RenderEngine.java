// Stand-in for Epic Fight's RenderEngine: the patched renderer per entity type, and the living render event handler
// that draws patched entities in place of their vanilla renderer.
package yesman.epicfight.client.events.engine;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.client.forgeevent.RenderEpicFightPlayerEvent;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.renderer.patched.entity.PHumanoidRenderer;
import yesman.epicfight.client.renderer.patched.entity.PPlayerRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class RenderEngine {
    private final Map<EntityType<?>, Function<EntityType<?>, PatchedEntityRenderer<?, ?, ?, ?>>> entityRendererProvider = new LinkedHashMap<>();
    private final Map<EntityType<?>, PatchedEntityRenderer<?, ?, ?, ?>> entityRendererCache = new LinkedHashMap<>();
    private final Map<EntityType<?>, String> customRenderers = new HashMap<>();
    private EntityRendererProvider.Context context;

    /** Registers a patched renderer factory for the type (PatchedRenderersEvent.Add); built on the next reload. */
    public void addPatchedEntityRenderer(EntityType<?> entityType, Function<EntityType<?>, PatchedEntityRenderer<?, ?, ?, ?>> provider) {
        entityRendererProvider.put(entityType, provider);
    }

    /** Builds every patched renderer (the player's first), then the ones named by mob-patch data. */
    public void reloadEntityRenderers(EntityRendererProvider.Context context) {
        this.context = context;
        // This stub builds in only the player's renderer, unlike Epic Fight, which also registers
        // patched renderers for many vanilla mobs.
        entityRendererProvider.putIfAbsent(EntityType.f_20532_, type -> new PPlayerRenderer(context, type));
        entityRendererCache.clear();
        entityRendererProvider.forEach((type, provider) -> entityRendererCache.put(type, provider.apply(type)));
        customRenderers.forEach(this::putCustomRenderer);
    }

    public PatchedEntityRenderer<?, ?, ?, ?> getEntityRenderer(Entity entity) {
        return entityRendererCache.get(entity.m_6095_());
    }

    /** The patched renderers built, by entity type. */
    public Map<EntityType<?>, PatchedEntityRenderer<?, ?, ?, ?>> getEntityRenderers() {
        return Collections.unmodifiableMap(entityRendererCache);
    }

    /** Mob-patch data names a renderer: the patched renderer of that entity type, else a biped humanoid one. */
    public void registerCustomEntityRenderer(EntityType<?> entityType, String rendererName, CompoundTag tag) {
        customRenderers.put(entityType, rendererName);
        if (context != null) putCustomRenderer(entityType, rendererName);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void putCustomRenderer(EntityType<?> entityType, String rendererName) {
        EntityType<?> preset = rendererName == null || rendererName.isEmpty() ? null : ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(rendererName));
        Function<EntityType<?>, PatchedEntityRenderer<?, ?, ?, ?>> provider = preset == null ? null : entityRendererProvider.get(preset);
        entityRendererCache.put(entityType, provider != null ? provider.apply(entityType) : new PHumanoidRenderer(Meshes.BIPED, context, entityType));
    }

    public static class Events {
        @SuppressWarnings({"unchecked", "rawtypes"})
        @SubscribeEvent
        public static void renderLivingEvent(RenderLivingEvent.Pre<? extends LivingEntity, ? extends EntityModel<? extends LivingEntity>> event) {
            LivingEntity entity = event.getEntity();
            PatchedEntityRenderer renderer = ClientEngine.getInstance().renderEngine.getEntityRenderer(entity);
            LivingEntityPatch<?> entitypatch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
            if (renderer == null || entitypatch == null) return;
            if (entitypatch instanceof AbstractClientPlayerPatch<?> playerpatch) {
                RenderEpicFightPlayerEvent renderEvent = new RenderEpicFightPlayerEvent(playerpatch, playerpatch.isBattleMode());
                MinecraftForge.EVENT_BUS.post(renderEvent);
                if (!renderEvent.getShouldRender()) return;
            }
            event.setCanceled(true);
            renderer.render(entity, entitypatch, event.getRenderer(), event.getMultiBufferSource(), event.getPoseStack(),
                    event.getPackedLight(), event.getPartialTick());
        }
    }
}
