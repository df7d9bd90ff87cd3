/*
 * Changes the minion renderer so that only SURVIVALIST or BEAST reach switchModel, and so that
 * both texture counts are the BeastTextures constants whatever the form is. These are the same
 * counts the appearance screen mixin uses to wrap the selected fur and eye indices, so the
 * selectable range and the renderer's texture range agree.
 */
package pl.galberia.wwlycanth.mixin;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.client.render.WerewolfMinionRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.client.BeastTextures;

@Mixin(value = WerewolfMinionRenderer.class, remap = false)
public abstract class WerewolfMinionRendererMixin {
    /**
     * Survivalist keeps its own model; every other form is rendered with the Beast model.
     */
    @ModifyArg(method = "render(Lde/teamlapen/werewolves/entities/minion/WerewolfMinionEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(value = "INVOKE",
                    target = "Lde/teamlapen/werewolves/client/render/WerewolfMinionRenderer;switchModel(Lde/teamlapen/werewolves/api/entities/werewolf/WerewolfForm;)V"),
            index = 0, remap = false, require = 1)
    private WerewolfForm wwlycanth$forceFullEwoModel(WerewolfForm originalForm) {
        // For example, BEAST or any other non-SURVIVALIST form passed here reaches switchModel as
        // BEAST.
        return originalForm == WerewolfForm.SURVIVALIST ? WerewolfForm.SURVIVALIST : WerewolfForm.BEAST;
    }

    /**
     * Reports a fixed number of fur textures for every form.
     */
    @Inject(method = "getSkinTextureCount",
            at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void wwlycanth$exposeBridgeFurs(WerewolfForm form, CallbackInfoReturnable<Integer> cir) {
        // Cancelled at the head, so the original count is never computed and the form argument is
        // ignored.
        cir.setReturnValue(BeastTextures.SKIN_COUNT);
    }

    @Inject(method = "getEyeTextureCount",
            at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void wwlycanth$exposeBridgeEyes(WerewolfForm form, CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(BeastTextures.EYE_COUNT);
    }
}
