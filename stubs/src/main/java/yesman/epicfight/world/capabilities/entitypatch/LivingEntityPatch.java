// Stand-in for Epic Fight's LivingEntityPatch: armature, animator, living motion and entity state of a living entity.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.ServerAnimator;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.common.AnimatorControlPacket;
import yesman.epicfight.network.server.SPAnimatorControl;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCapability;
import yesman.epicfight.world.damagesource.StunType;

public abstract class LivingEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
    protected Armature armature;
    protected Animator animator;
    protected EntityState state = EntityState.DEFAULT_STATE;
    public LivingMotion currentLivingMotion = LivingMotions.IDLE;
    public LivingMotion currentCompositeMotion = LivingMotions.IDLE;
    private boolean airborne;
    private Item heldItem;
    private final Map<InteractionHand, Joint> parentJointOfHands = new EnumMap<>(InteractionHand.class);

    @Override
    public void onConstructed(T entity) {
        super.onConstructed(entity);
        this.armature = Armatures.getArmatureFor(entity.m_6095_()).get();
        this.animator = isLogicalClient() ? new ClientAnimator(this) : new ServerAnimator(this);
    }

    @Override
    public void onJoinWorld(T entity, EntityJoinLevelEvent event) {
        super.onJoinWorld(entity, event);
        initAnimator(animator);
        animator.setCurrentMotionsAsDefault();
    }

    public void initAnimator(Animator animator) {
    }

    public abstract void updateMotion(boolean considerInaction);

    public abstract AssetAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType);

    /** Runs on each living tick of the entity: held item, living motion, animator, entity state. */
    public void tick(LivingEvent.LivingTickEvent event) {
        Item item = original.m_21205_().m_41720_();
        if (item != heldItem) {
            heldItem = item;
            updateHeldItem();
        }
        updateMotion(true);
        animator.tick();
        updateEntityState();
    }

    /** Living motions follow the main-hand weapon's living motion modifiers. */
    protected void updateHeldItem() {
        animator.resetLivingAnimations();
        if (getHoldingItemCapability(InteractionHand.MAIN_HAND) instanceof WeaponCapability weapon) {
            Map<LivingMotion, ? extends AssetAccessor<? extends StaticAnimation>> modifiers = weapon.getLivingMotionModifier(this, InteractionHand.MAIN_HAND);
            if (modifiers != null) modifiers.forEach(animator::addLivingAnimation);
        }
    }

    public Armature getArmature() { return armature; }

    public Animator getAnimator() { return animator; }

    public ClientAnimator getClientAnimator() {
        return animator instanceof ClientAnimator client ? client : null;
    }

    public EntityState getEntityState() { return state; }

    public void updateEntityState() {
        state = animator.getEntityState();
    }

    /** Plays the animation here and tells every client tracking the entity. */
    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTimeModifier) {
        animator.playAnimation(animation, transitionTimeModifier);
        updateEntityState();
        if (!isLogicalClient()) {
            EpicFightNetworkManager.sendToAllPlayerTrackingThisEntity(
                    new SPAnimatorControl(AnimatorControlPacket.Action.PLAY, animation, transitionTimeModifier, this), original);
        }
    }

    public boolean isTargetInvulnerable(Entity target) {
        return original.m_7307_(target);
    }

    public LivingEntity getTarget() {
        return null;
    }

    /** Turns the entity towards the target by at most limit degrees. */
    public void rotateTo(Entity target, float limit, boolean syncPrevRot) {
        double dx = target.m_20185_() - original.m_20185_();
        double dz = target.m_20189_() - original.m_20189_();
        float wanted = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        float delta = ((wanted - original.m_146908_()) % 360.0F + 540.0F) % 360.0F - 180.0F;
        delta = Math.max(-limit, Math.min(limit, delta));
        float yRot = original.m_146908_() + delta;
        original.m_146922_(yRot);
        original.m_5618_(yRot);
        if (syncPrevRot) original.f_19859_ = yRot;
    }

    public float getYRotLimit() {
        return 20.0F;
    }

    public boolean isAirborneState() { return airborne; }

    public void setAirborneState(boolean airborne) { this.airborne = airborne; }

    public void setParentJointOfHand(InteractionHand hand, Joint joint) {
        parentJointOfHands.put(hand, joint);
    }

    public Joint getParentJointOfHand(InteractionHand hand) {
        return parentJointOfHands.get(hand);
    }

    public CapabilityItem getHoldingItemCapability(InteractionHand hand) {
        return EpicFightCapabilities.getItemStackCapability(original.m_21120_(hand));
    }
}
