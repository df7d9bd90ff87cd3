/*
 * Cuts off the Werewolves mod's own player, arm and arm-map rendering at the start of each call
 * whenever the bridge draws that player itself. Each hook cancels the target by setting a return
 * value of false, so the native body never runs. The decision comes from WerewolfRenderState: a
 * preview-screen check that only renderPlayer uses, and a per-player check for a bridge-rendered
 * form or a transformation intro that all three hooks share. @Pseudo lets the mixin name its
 * target class as a string instead of importing it.
 */
package pl.galberia.wwlycanth.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;
import pl.galberia.wwlycanth.client.WerewolfRenderState;

@Pseudo
@Mixin(targets = "de.teamlapen.werewolves.client.core.ModPlayerRenderer", remap = false)
public abstract class ModPlayerRendererMixin {
    /**
     * Static and never reset, so the suppression message is logged once for the whole client run,
     * not once per renderer instance.
     */
    @Unique
    private static boolean wwlycanth$reportedPlayerSkip;

    /**
     * Static like the flag above, so the preview message is logged at most once per run.
     */
    @Unique
    private static boolean wwlycanth$reportedPreviewBypass;

    @Inject(
            method = "renderPlayer(Lnet/minecraft/client/player/AbstractClientPlayer;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)Z",
            at = @At("HEAD"),
            cancellable = true,
            remap = false)
    private void wwlycanth$skipNativeWerewolfPlayerRenderer(AbstractClientPlayer player, float entityYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfoReturnable<Boolean> cir) {
        // This check runs before any player check, so while it holds every player drawn through
        // renderPlayer is bypassed, whatever their form.
        if (WerewolfRenderState.isBridgeRenderedAppearanceScreen(Minecraft.m_91087_().f_91080_)) {
            if (!wwlycanth$reportedPreviewBypass) {
                wwlycanth$reportedPreviewBypass = true;
                WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Using animated bridge models in the BEAST/SURVIVALIST appearance previews");
            }
            // setReturnValue cancels the native method with false, and the return stops the player
            // check below from also running and logging its own message.
            cir.setReturnValue(false);
            return;
        }

        // The transformation intro is included so the native renderer stays off during the intro
        // as well as in the finished form.
        if (WerewolfRenderState.isBridgeRenderedForm(player) || WerewolfRenderState.isTransformationIntro(player)) {
            if (!wwlycanth$reportedPlayerSkip) {
                wwlycanth$reportedPlayerSkip = true;
                WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Suppressing native Werewolves renderers for BEAST and SURVIVALIST");
            }
            cir.setReturnValue(false);
        }
    }

    /**
     * The arm hooks have no preview check and no logging; they apply the same player condition as
     * renderPlayer.
     */
    @Inject(
            method = "renderArm(Lnet/minecraft/client/player/AbstractClientPlayer;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/HumanoidArm;)Z",
            at = @At("HEAD"),
            cancellable = true,
            remap = false)
    private void wwlycanth$skipNativeWerewolfArmRenderer(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight, HumanoidArm arm, CallbackInfoReturnable<Boolean> cir) {
        if (WerewolfRenderState.isBridgeRenderedForm(player) || WerewolfRenderState.isTransformationIntro(player)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(
            method = "renderArmMap(Lnet/minecraft/client/player/AbstractClientPlayer;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/HumanoidArm;)Z",
            at = @At("HEAD"),
            cancellable = true,
            remap = false)
    private void wwlycanth$skipNativeWerewolfArmMap(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight, HumanoidArm arm, CallbackInfoReturnable<Boolean> cir) {
        if (WerewolfRenderState.isBridgeRenderedForm(player) || WerewolfRenderState.isTransformationIntro(player)) {
            cir.setReturnValue(false);
        }
    }
}
