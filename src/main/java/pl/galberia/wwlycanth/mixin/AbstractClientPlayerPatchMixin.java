/*
 * Mixed into Epic Fight's client player patch so that, after every living-motion update, the
 * player's stored armature and living animations follow the werewolf form. BEAST swaps in the
 * Lycanth rig and SURVIVALIST the Lupus Rex rig. Leaving both forms puts back the armature saved
 * on the first switch away from the human rig. Only while the human rig is active, a mounted-rider
 * mode snapshots the animator's MOUNT, WALK, RUN, JUMP and FALL entries, applies rider animations
 * and picks the living motion from the mount's movement. Leaving that mode puts the snapshot back.
 * The same form lookup also scales the returned model matrix for both werewolf forms.
 */
package pl.galberia.wwlycanth.mixin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;
import pl.galberia.wwlycanth.animation.MountedRiderAnimations;
import pl.galberia.wwlycanth.client.LupusAnimations;
import pl.galberia.wwlycanth.client.LycanthAnimations;
import pl.galberia.wwlycanth.client.LycanthRigController;
import pl.galberia.wwlycanth.client.MountedRiderVisuals;
import pl.galberia.wwlycanth.client.WerewolfRenderState;
import pl.galberia.wwlycanth.client.WerewolfState;
import pl.galberia.wwlycanth.movement.SurvivalMovementTuning;

import reascer.wom.gameasset.WOMArmatures;

import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

@Mixin(value = AbstractClientPlayerPatch.class, remap = false)
public abstract class AbstractClientPlayerPatchMixin implements LycanthRigController {

    /**
     * Rig codes held in activeRig; getTargetRig maps BEAST to 1, SURVIVALIST to 2 and any other
     * form to 0.
     */
    @Unique private static final int WWLYCANTH$RIG_NONE   = 0;
    @Unique private static final int WWLYCANTH$RIG_LYCANTH = 1;
    @Unique private static final int WWLYCANTH$RIG_LUPUS   = 2;

    /**
     * Starts at 0 (RIG_NONE) by field default, so a first sync in human form changes nothing.
     */
    @Unique private int              wwlycanth$activeRig;
    /**
     * Captured only on a switch out of RIG_NONE, so it survives direct Lycanth to Lupus Rex
     * switches, and cleared once restored.
     */
    @Unique private Armature         wwlycanth$originalArmature;
    /**
     * Guards the snapshot: it is true from capture until restore, so repeated mounted updates
     * don't overwrite the saved entries with the rider animations.
     */
    @Unique private boolean          wwlycanth$mountedRiderMode;
    /**
     * A motion missing from this map had no animation before mounting, and restore removes its
     * entry instead of putting one back.
     */
    @Unique private final Map<LivingMotion, AssetAccessor<? extends StaticAnimation>>
            wwlycanth$preMountLivingAnimations = new HashMap<>();

    /**
     * Runs after Epic Fight updates one client player's living motion.
     */
    @Inject(method = "updateMotion", at = @At("TAIL"))
    private void wwlycanth$switchLycanthRig(boolean considerInaction, CallbackInfo ci) {
        // Rig sync runs first so the rider check below reads the activeRig chosen in this same
        // update and drops rider mode as soon as a werewolf rig is applied.
        this.wwlycanth$syncLycanthRig();
        this.wwlycanth$syncMountedRiderPose();
    }

    /**
     * Compares the rig wanted for the current form with activeRig. Equal rigs only re-ensure their
     * animation set. A return to 0 restores the saved armature and resets living animations. Any
     * other change stores a deep copy of the target armature and applies its animation set. For
     * example, BEAST to SURVIVALIST keeps the originalArmature captured in human form and swaps
     * Lycanth for Lupus Rex in place.
     */
    @Override
    public void wwlycanth$syncLycanthRig() {
        AbstractClientPlayerPatch<?> self = (AbstractClientPlayerPatch<?>) (Object) this;
        AbstractClientPlayer player = self.getOriginal();

        WerewolfState.Form form = WerewolfRenderState.getForm(player);
        int targetRig = wwlycanth$getTargetRig(form);
        ClientAnimator animator = self.getClientAnimator();

        if (targetRig == this.wwlycanth$activeRig) {
            // Re-apply only when the selected custom rig owns the player.
            if (targetRig == WWLYCANTH$RIG_LYCANTH) {
                LycanthAnimations.ensure(animator);
            } else if (targetRig == WWLYCANTH$RIG_LUPUS) {
                LupusAnimations.ensure(animator);
            }
            return;
        }

        LivingEntityPatchAccessor accessor = (LivingEntityPatchAccessor) self;

        if (targetRig == WWLYCANTH$RIG_NONE) {
            // Already on RIG_NONE means nothing was swapped, so there is nothing to restore.
            if (this.wwlycanth$activeRig != WWLYCANTH$RIG_NONE) {
                // When no armature was captured, the currently stored armature is left in place.
                if (this.wwlycanth$originalArmature != null) {
                    accessor.wwlycanth$setStoredArmature(this.wwlycanth$originalArmature);
                }
                animator.resetLivingAnimations();
                this.wwlycanth$originalArmature = null;
                this.wwlycanth$activeRig = WWLYCANTH$RIG_NONE;
                WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Restored player rig for {}",
                        player.m_36316_().getName());
            }
            return;
        }

        Armature targetArmature = targetRig == WWLYCANTH$RIG_LYCANTH
                ? WOMArmatures.LYCANTH.get()
                : WOMArmatures.LUPUS_REX.get();
        // A null armature abandons the switch before activeRig is updated, so the next motion
        // update tries again.
        if (targetArmature == null) return;

        // Preserve the underlying player rig only while transitioning from
        // normal human form. Lycanth <-> Lupus Rex changes directly.
        if (this.wwlycanth$activeRig == WWLYCANTH$RIG_NONE) {
            this.wwlycanth$originalArmature = accessor.wwlycanth$getStoredArmature();
        }
        accessor.wwlycanth$setStoredArmature(targetArmature.deepCopy());
        // Discard the previous living animations before applying the new set.
        animator.resetLivingAnimations();

        if (targetRig == WWLYCANTH$RIG_LYCANTH) {
            LycanthAnimations.apply(animator);
            WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Enabled Lycanth rig and locomotion for {}",
                    player.m_36316_().getName());
        } else {
            LupusAnimations.apply(animator);
            WerewolvesLycanthBridge.LOGGER.info("[WWLycanth] Enabled Lupus Rex rig and locomotion for SURVIVALIST {}",
                    player.m_36316_().getName());
        }
        // Recorded only after the armature and animations are in place; the equal-rig branch above
        // relies on this value.
        this.wwlycanth$activeRig = targetRig;
    }

    /**
     * Picks the rider's living motion from the supported mount's movement:
     * MOUNT while standing, WALK or RUN while moving, and JUMP while airborne
     * or moving clearly upward.
     */
    @Unique
    private void wwlycanth$syncMountedRiderPose() {
        AbstractClientPlayerPatch<?> self = (AbstractClientPlayerPatch<?>) (Object) this;
        AbstractClientPlayer player = self.getOriginal();

        // Rider mode is tied to the human rig; with a Lycanth or Lupus rig active, mounted is
        // false and any active rider mode is left.
        boolean canUseBipedRider = wwlycanth$activeRig == WWLYCANTH$RIG_NONE;
        boolean mounted = canUseBipedRider && MountedRiderVisuals.isSupportedMountedPlayer(player);
        ClientAnimator animator = self.getClientAnimator();
        if (!mounted) {
            this.wwlycanth$leaveMountedRiderMode(animator);
            return;
        }

        // Capture happens only on entry, because capturing on a later tick would record the rider
        // animations as the pre-mount state.
        if (!this.wwlycanth$mountedRiderMode) {
            this.wwlycanth$capturePreMountLivingAnimations(animator);
            this.wwlycanth$mountedRiderMode = true;
        }

        // Reapplied on every motion update while mounted.
        MountedRiderAnimations.ensure(animator);
        // Rider animations stay ensured even when the entity state returns false here; only the
        // motion choice below is skipped.
        if (!self.getEntityState().updateLivingMotion()) {
            return;
        }
        LivingEntity mount = MountedRiderVisuals.getSupportedMount(player);
        // A null mount leaves rider mode at once, restoring the snapshot, even though
        // isSupportedMountedPlayer passed.
        if (mount == null) {
            this.wwlycanth$leaveMountedRiderMode(animator);
            return;
        }

        double horizontalSqr = mount.m_20184_().m_165925_();
        double vertical = mount.m_20184_().f_82480_;
        // Treat the mount as jumping when airborne or when it moves up faster than 0.06 per tick.
        if (!mount.m_20096_() || vertical > 0.06D) {
            self.currentLivingMotion = LivingMotions.JUMP;
        } else if (horizontalSqr > 0.0001D) {
            self.currentLivingMotion = mount.m_20142_()
                    ? LivingMotions.RUN : LivingMotions.WALK;
        } else {
            self.currentLivingMotion = LivingMotions.MOUNT;
        }
    }

    @Unique
    private void wwlycanth$capturePreMountLivingAnimations(ClientAnimator animator) {
        // Clearing first keeps entries from an earlier ride out of the snapshot. With a null
        // animator the snapshot stays empty, so a later restore with an animator removes all five
        // motions.
        this.wwlycanth$preMountLivingAnimations.clear();
        if (animator == null) return;
        this.wwlycanth$remember(animator, LivingMotions.MOUNT);
        this.wwlycanth$remember(animator, LivingMotions.WALK);
        this.wwlycanth$remember(animator, LivingMotions.RUN);
        this.wwlycanth$remember(animator, LivingMotions.JUMP);
        this.wwlycanth$remember(animator, LivingMotions.FALL);
    }

    @Unique
    private void wwlycanth$remember(ClientAnimator animator, LivingMotion motion) {
        // Only motions that currently have an animation are recorded; the absence of the others is
        // what restore relies on.
        AssetAccessor<? extends StaticAnimation> animation = animator.getLivingAnimations().get(motion);
        if (animation != null) this.wwlycanth$preMountLivingAnimations.put(motion, animation);
    }

    @Unique
    private void wwlycanth$leaveMountedRiderMode(ClientAnimator animator) {
        // Called on every unmounted update, so this return keeps it a no-op outside rider mode.
        if (!this.wwlycanth$mountedRiderMode) return;
        if (animator != null) {
            this.wwlycanth$restore(animator, LivingMotions.MOUNT);
            this.wwlycanth$restore(animator, LivingMotions.WALK);
            this.wwlycanth$restore(animator, LivingMotions.RUN);
            this.wwlycanth$restore(animator, LivingMotions.JUMP);
            this.wwlycanth$restore(animator, LivingMotions.FALL);
        }
        // The snapshot is dropped even when the animator is null and nothing was restored.
        this.wwlycanth$preMountLivingAnimations.clear();
        this.wwlycanth$mountedRiderMode = false;
    }

    @Unique
    private void wwlycanth$restore(ClientAnimator animator, LivingMotion motion) {
        AssetAccessor<? extends StaticAnimation> previous = this.wwlycanth$preMountLivingAnimations.get(motion);
        if (previous != null) {
            // A reference comparison skips re-adding an entry that already holds the same
            // accessor.
            if (animator.getLivingAnimations().get(motion) != previous) {
                animator.addLivingAnimation(motion, previous);
            }
        } else {
            // The motion had no animation before mounting, so the rider's entry is removed rather
            // than left behind.
            animator.getLivingAnimations().remove(motion);
        }
    }

    @Unique
    private static int wwlycanth$getTargetRig(WerewolfState.Form form) {
        // Comparisons by reference send any other form, null included, to RIG_NONE.
        if (form == WerewolfState.Form.BEAST) return WWLYCANTH$RIG_LYCANTH;
        if (form == WerewolfState.Form.SURVIVALIST) return WWLYCANTH$RIG_LUPUS;
        return WWLYCANTH$RIG_NONE;
    }

    @Override
    public boolean wwlycanth$isLycanthRigActive() {
        return this.wwlycanth$activeRig == WWLYCANTH$RIG_LYCANTH;
    }

    @Override
    public boolean wwlycanth$isLupusRigActive() {
        return this.wwlycanth$activeRig == WWLYCANTH$RIG_LUPUS;
    }

    /**
     * Scales the model matrix for werewolf forms: 1.4 for BEAST and slightly
     * above 1 for SURVIVALIST. Other forms are left unchanged.
     */
    @Inject(method = "getModelMatrix", at = @At("RETURN"), cancellable = true)
    private void wwlycanth$scaleWerewolfForms(float partialTicks,
                                              CallbackInfoReturnable<OpenMatrix4f> cir) {
        AbstractClientPlayerPatch<?> self = (AbstractClientPlayerPatch<?>) (Object) this;
        WerewolfState.Form form = WerewolfRenderState.getForm(self.getOriginal());
        // BEAST multiplies each axis by 1.4, so a 1-unit axis becomes 1.4. SURVIVALIST uses
        // MODEL_SCALE, and every other form keeps 1.0.
        float scale = form == WerewolfState.Form.BEAST ? 1.4F
                : form == WerewolfState.Form.SURVIVALIST ? SurvivalMovementTuning.MODEL_SCALE : 1.0F;
        // At scale 1 the matrix Epic Fight returned is passed through untouched.
        if (scale == 1.0F) return;
        OpenMatrix4f original = cir.getReturnValue();
        cir.setReturnValue(OpenMatrix4f.scale(new Vec3f(scale, scale, scale), original, original));
    }
}
