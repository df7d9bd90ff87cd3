// Stand-in for Epic Fight's PatchedRenderersEvent: client mod-bus events about patched renderers.
package yesman.epicfight.api.client.forgeevent;

import java.util.function.Function;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;

public abstract class PatchedRenderersEvent extends Event {
    /** Mods add patched renderers per entity type (into the render engine). */
    public static class Add extends PatchedRenderersEvent {
        private final EntityRendererProvider.Context context;

        public Add(EntityRendererProvider.Context context) {
            this.context = context;
        }

        public EntityRendererProvider.Context getContext() {
            return context;
        }

        public void addPatchedEntityRenderer(EntityType<?> entityType, Function<EntityType<?>, PatchedEntityRenderer<?, ?, ?, ?>> provider) {
            ClientEngine.getInstance().renderEngine.addPatchedEntityRenderer(entityType, provider);
        }
    }
}
