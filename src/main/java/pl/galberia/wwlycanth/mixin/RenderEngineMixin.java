/*
 * Extends Epic Fight's RenderEngine so it builds the bridge's own patched renderers whenever
 * entity renderers reload, and picks among them when Epic Fight asks which renderer draws an
 * entity. Werewolf minions are handled first: one whose survivalist rig is active gets the mounted
 * renderer. Client players whose patch implements LycanthRigController are then matched by
 * werewolf form and active rig. Every other case leaves the callback untouched, so Epic Fight's
 * own lookup runs. The renderer fields stay null until the first reload, so each selection branch
 * checks for null.
 */
package pl.galberia.wwlycanth.mixin;

import de.teamlapen.werewolves.core.ModEntities;
import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;
import pl.galberia.wwlycanth.client.LycanthPlayerRenderer;
import pl.galberia.wwlycanth.client.LycanthRigController;
import pl.galberia.wwlycanth.client.PartialPlayerRenderer;
import pl.galberia.wwlycanth.client.SurvivalPlayerRenderer;
import pl.galberia.wwlycanth.client.WerewolfRenderState;
import pl.galberia.wwlycanth.client.WerewolfState;
import pl.galberia.wwlycanth.client.npc.MountedWerewolfMinionNpcRenderer;
import pl.galberia.wwlycanth.npc.WerewolfMinionNpcPatch;

import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

@Mixin(value = RenderEngine.class, remap = false)
public abstract class RenderEngineMixin {
    /**
     * Created in createRenderers and replaced on every reload; null before the first one.
     */
    @Unique
    private LycanthPlayerRenderer wwlycanth$beastRenderer;

    @Unique
    private SurvivalPlayerRenderer wwlycanth$survivalistRenderer;

    @Unique
    private PartialPlayerRenderer wwlycanth$partialRenderer;

    @Unique
    private MountedWerewolfMinionNpcRenderer wwlycanth$mountedMinionRenderer;

    /**
     * Instance fields rather than static, so each selection message is logged once per
     * RenderEngine instance.
     */
    @Unique
    private boolean wwlycanth$reportedBeastSelection;

    @Unique
    private boolean wwlycanth$reportedSurvivalistSelection;

    @Unique
    private boolean wwlycanth$reportedPartialSelection;

    /**
     * TAIL runs after Epic Fight's own reload, and all four renderers are rebuilt from the fresh
     * context each time.
     */
    @Inject(method = "reloadEntityRenderers", at = @At("TAIL"))
    private void wwlycanth$createRenderers(EntityRendererProvider.Context context, CallbackInfo ci) {
        wwlycanth$beastRenderer = new LycanthPlayerRenderer(context);
        wwlycanth$survivalistRenderer = new SurvivalPlayerRenderer(context);
        wwlycanth$partialRenderer = new PartialPlayerRenderer(context);
        wwlycanth$mountedMinionRenderer = new MountedWerewolfMinionNpcRenderer(context,
                ModEntities.WEREWOLF_MINION.get());
        // Layers are added in a separate step after construction, using the same context and
        // entity type.
        wwlycanth$mountedMinionRenderer.initLayerLast(context, ModEntities.WEREWOLF_MINION.get());
        WerewolvesLycanthBridge.LOGGER.info(
                "[WWLycanth] Lycanth, Lupus Rex, mounted minion and BIPED partial-turn patched renderers created");
    }

    /**
     * setReturnValue at HEAD skips Epic Fight's own renderer lookup for this entity.
     */
    @Inject(method = "getEntityRenderer(Lnet/minecraft/world/entity/Entity;)Lyesman/epicfight/client/renderer/patched/entity/PatchedEntityRenderer;", at = @At("HEAD"), cancellable = true)
    private void wwlycanth$selectRenderer(Entity entity, CallbackInfoReturnable<PatchedEntityRenderer> cir) {
        if (entity instanceof WerewolfMinionEntity minion) {
            WerewolfMinionNpcPatch minionPatch = EpicFightCapabilities.getEntityPatch(minion,
                    WerewolfMinionNpcPatch.class);
            if (minionPatch != null) {
                // When the saddle flag and the rig flag disagree, syncRig is called before the rig
                // flag is read again below; for example, a newly saddled minion (true against
                // false) is synced here.
                if (minionPatch.isSaddled() != minionPatch.isSurvivalistRigActive()) {
                    minionPatch.syncRig();
                }
                // An unsaddled or unpatched minion, or any minion before the first reload, falls
                // through, and because a minion is not a player the next check then returns.
                if (minionPatch.isSurvivalistRigActive() && wwlycanth$mountedMinionRenderer != null) {
                    cir.setReturnValue(wwlycanth$mountedMinionRenderer);
                    return;
                }
            }
        }

        if (!(entity instanceof AbstractClientPlayer player)) {
            return;
        }

        AbstractClientPlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player,
                AbstractClientPlayerPatch.class);
        // Player patches that do not implement LycanthRigController keep Epic Fight's default
        // renderer.
        if (!(patch instanceof LycanthRigController controller)) {
            return;
        }

        // The rig is synced before the form is read, so the rig flags checked below match the
        // player's current state.
        controller.wwlycanth$syncLycanthRig();
        WerewolfState.Form form = WerewolfRenderState.getForm(player);
        // HUMAN gets the partial renderer with no rig check. BEAST needs the Lycanth rig and
        // SURVIVALIST the Lupus rig. Any other form, or an inactive rig, leaves the callback
        // untouched.
        if (form == WerewolfState.Form.HUMAN && wwlycanth$partialRenderer != null) {
            if (!wwlycanth$reportedPartialSelection) {
                wwlycanth$reportedPartialSelection = true;
                WerewolvesLycanthBridge.LOGGER.info(
                        "[WWLycanth] Epic Fight selected the BIPED partial-turn renderer");
            }
            cir.setReturnValue(wwlycanth$partialRenderer);
        } else if (form == WerewolfState.Form.BEAST && controller.wwlycanth$isLycanthRigActive()
                && wwlycanth$beastRenderer != null) {
            if (!wwlycanth$reportedBeastSelection) {
                wwlycanth$reportedBeastSelection = true;
                WerewolvesLycanthBridge.LOGGER.info(
                        "[WWLycanth] Epic Fight selected the custom Lycanth renderer for a BEAST player");
            }
            cir.setReturnValue(wwlycanth$beastRenderer);
        } else if (form == WerewolfState.Form.SURVIVALIST
                && controller.wwlycanth$isLupusRigActive()
                && wwlycanth$survivalistRenderer != null) {
            if (!wwlycanth$reportedSurvivalistSelection) {
                wwlycanth$reportedSurvivalistSelection = true;
                WerewolvesLycanthBridge.LOGGER.info(
                        "[WWLycanth] Epic Fight selected the custom Lupus Rex renderer for a SURVIVALIST player");
            }
            cir.setReturnValue(wwlycanth$survivalistRenderer);
        }
    }
}
