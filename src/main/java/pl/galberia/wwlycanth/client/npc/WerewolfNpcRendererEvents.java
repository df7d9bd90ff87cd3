/*
 * Adds a renderer factory for each of the five werewolf NPC entity types when Epic Fight posts its
 * patched-renderer event on the client mod bus. Each factory is a lambda that builds the matching
 * NPC renderer from the event's context and the entity type it receives, so the whole
 * type-to-renderer mapping lives in these five calls.
 */
package pl.galberia.wwlycanth.client.npc;

import de.teamlapen.werewolves.core.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;

/** Draws the five werewolf NPC types with the mod's patched renderers. */
@Mod.EventBusSubscriber(modid = "wwlycanth", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class WerewolfNpcRendererEvents {
    /**
     * Private, so the class is only a holder for the static handler.
     */
    private WerewolfNpcRendererEvents() {
    }

    @SubscribeEvent
    public static void registerPatchedRenderers(final PatchedRenderersEvent.Add event) {
        event.addPatchedEntityRenderer(ModEntities.WEREWOLF_BEAST.get(), type -> new BeastWerewolfNpcRenderer(event.getContext(), type));
        event.addPatchedEntityRenderer(ModEntities.WEREWOLF_SURVIVALIST.get(), type -> new SurvivalistWerewolfNpcRenderer(event.getContext(), type));
        event.addPatchedEntityRenderer(ModEntities.ALPHA_WEREWOLF.get(), type -> new AlphaWerewolfNpcRenderer(event.getContext(), type));
        event.addPatchedEntityRenderer(ModEntities.HUMAN_WEREWOLF.get(), type -> new HumanWerewolfNpcRenderer(event.getContext(), type));
        event.addPatchedEntityRenderer(ModEntities.WEREWOLF_MINION.get(), type -> new WerewolfMinionNpcRenderer(event.getContext(), type));
    }
}
