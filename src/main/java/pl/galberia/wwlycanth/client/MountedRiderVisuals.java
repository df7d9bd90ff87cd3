/*
 * Moves the rendered rider's pose stack so that a player on a supported mount follows the mount's
 * animated body. getSupportedMount accepts two cases: a saddled werewolf minion whose m_6688_ is
 * the rider, or a player mount whose m_146895_ is the rider and for which
 * WerewolfState.isSurvivalist is true. applyDynamicSaddle adds a fixed lift for every supported
 * mount. Only when the Epic Fight patch, armature, "Body" joint, idle animation and both poses are
 * available does it also add the shift of a saddle socket between the current pose and the idle
 * pose, with the length capped.
 */
package pl.galberia.wwlycanth.client;

import com.mojang.blaze3d.vertex.PoseStack;

import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import pl.galberia.wwlycanth.minion.WerewolfMinionMount;

import reascer.wom.gameasset.animations.entitys.AnimsLupus;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public final class MountedRiderVisuals {
   private static final double BASE_SADDLE_LIFT = 0.06D;
   /**
    * Point in Body joint space where the rider sits. Only its displacement from the idle pose is
    * used, so a body posed exactly as in the idle frame adds no offset.
    */
   private static final Vec3 SADDLE_SOCKET_LOCAL = new Vec3(0.0D, 0.36D, 0.30D);
   /**
    * Cap on the length of the animated offset; longer deltas are scaled down to it, e.g. a delta
    * of length 1.4 is halved to 0.70.
    */
   private static final double MAX_DYNAMIC_OFFSET = 0.70D;

   private MountedRiderVisuals() {
   }

   public static boolean isSupportedMountedPlayer(AbstractClientPlayer player) {
      return getSupportedMount(player) != null;
   }

   public static LivingEntity getSupportedMount(AbstractClientPlayer rider) {
      if (rider.m_20202_() instanceof WerewolfMinionEntity
            && rider.m_20202_() instanceof WerewolfMinionMount mount
            && mount.wwlycanth$isSaddled()
            && ((WerewolfMinionEntity) rider.m_20202_()).m_6688_() == rider) {
         return (LivingEntity) rider.m_20202_();
      }

      if (rider.m_20202_() instanceof Player playerMount
            && playerMount.m_146895_() == rider
            && WerewolfState.isSurvivalist(playerMount)) {
         return playerMount;
      }

      return null;
   }

   public static void applyDynamicSaddle(PoseStack poseStack, AbstractClientPlayer player, float partialTicks) {
      LivingEntity mount = getSupportedMount(player);
      if (mount == null) {
         return;
      }

      // Applied before every early return below, so mounts without a usable patch or animation
      // still get this lift.
      poseStack.m_85837_(0.0D, BASE_SADDLE_LIFT, 0.0D);

      LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(mount, LivingEntityPatch.class);
      if (patch == null || patch.getClientAnimator() == null || AnimsLupus.LUPUS_REX_IDLE == null) {
         return;
      }

      Armature armature = patch.getArmature();
      if (armature == null) {
         return;
      }

      Joint body = armature.searchJointByName("Body");
      if (body == null) {
         return;
      }

      StaticAnimation idleAnimation = AnimsLupus.LUPUS_REX_IDLE.get();
      if (idleAnimation == null) {
         return;
      }

      Pose currentPose = patch.getClientAnimator().getPose(partialTicks);
      // The idle animation at time 0 is the rest reference; the rider moves only by how far the
      // current pose shifts the socket away from it.
      Pose idleReference = idleAnimation.getPoseByTime(patch, 0.0F, 0.0F);
      if (currentPose == null || idleReference == null) {
         return;
      }

      OpenMatrix4f currentBody = armature.getBoundTransformFor(currentPose, body);
      OpenMatrix4f idleBody = armature.getBoundTransformFor(idleReference, body);
      if (currentBody == null || idleBody == null) {
         return;
      }

      Vec3 currentSocket = OpenMatrix4f.transform(currentBody, SADDLE_SOCKET_LOCAL);
      Vec3 idleSocket = OpenMatrix4f.transform(idleBody, SADDLE_SOCKET_LOCAL);
      Vec3 animatedDelta = currentSocket.m_82546_(idleSocket);
      Vec3 worldDelta = OpenMatrix4f.transform(patch.getModelMatrix(partialTicks), animatedDelta);
      worldDelta = new Vec3(-worldDelta.f_82479_, worldDelta.f_82480_, -worldDelta.f_82481_);

      double length = worldDelta.m_82553_();
      // A NaN or infinite length drops the dynamic part entirely and leaves only the base lift
      // already applied.
      if (!Double.isFinite(length)) {
         return;
      }
      if (length > MAX_DYNAMIC_OFFSET) {
         worldDelta = worldDelta.m_82490_(MAX_DYNAMIC_OFFSET / length);
      }

      poseStack.m_85837_(worldDelta.f_82479_, worldDelta.f_82480_, worldDelta.f_82481_);
   }
}
