/*
 * Hooks the start of Epic Fight's PatchedLivingEntityRenderer.mulPoseStack so that, for client
 * players only, MountedRiderVisuals can adjust the pose stack before the renderer applies its own
 * transforms.
 */
package pl.galberia.wwlycanth.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.galberia.wwlycanth.client.MountedRiderVisuals;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mixin(value = PatchedLivingEntityRenderer.class, remap = false)
public abstract class PatchedLivingEntityRiderRenderMixin {
    @Inject(method = "mulPoseStack", at = @At("HEAD"))
    private void wwlycanth$followLupusSaddleSocket(PoseStack poseStack, Armature armature,
                                                   LivingEntity entity, LivingEntityPatch<?> patch,
                                                   float partialTicks, CallbackInfo ci) {
        // Other living entities pass through untouched; for players, applyDynamicSaddle gets the
        // same pose stack and partialTicks that mulPoseStack was called with.
        if (entity instanceof AbstractClientPlayer player) {
            MountedRiderVisuals.applyDynamicSaddle(poseStack, player, partialTicks);
        }
    }
}
