// Stand-in for what the real game does around the mod's loading: the joined mods' own registrations and the
// mod-bus events Epic Fight posts (entity patches, animations, patched renderers).
package standin;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.world.capabilities.provider.EntityPatchProvider;

final class Registrations {
    private Registrations() {
    }

    static void run() {
        java.util.Objects.requireNonNull(net.minecraft.world.item.Items.f_41852_); // the game's Bootstrap: vanilla items registered
        yesman.epicfight.main.EpicFightMod.bootstrap();
        reascer.wom.main.WeaponsOfMinecraft.bootstrap();
        de.teamlapen.werewolves.core.ModEntities.bootstrap();
        de.teamlapen.vampirism.core.ModEntities.bootstrap();
    }

    static void postRegistryEvents(IEventBus bus) {
        bus.post(new EntityPatchRegistryEvent());
        bus.post(new AnimationManager.AnimationRegistryEvent());
    }

    static void postClientEvents(IEventBus bus) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        bus.post(new PatchedRenderersEvent.Add(context));
        // Add only registers factories; the render engine builds the renderers from them
        ClientEngine.getInstance().renderEngine.reloadEntityRenderers(context);
    }

    static void report(StringBuilder out) {
        EntityPatchProvider.getRegisteredPatches().keySet().stream().map(t -> String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(t)))
                .sorted().forEach(id -> out.append("entity patch for ").append(id).append('\n'));
        AnimationManager.getAnimations().keySet().stream()
                .filter(id -> ModList.get().versions().containsKey(id.m_135827_()))
                .forEach(id -> out.append("animation ").append(id).append('\n'));
        ClientEngine.getInstance().renderEngine.getEntityRenderers().forEach((t, r) -> out.append("patched renderer for ")
                .append(ForgeRegistries.ENTITY_TYPES.getKey(t)).append(": ").append(r.getClass().getName()).append('\n'));
    }
}
