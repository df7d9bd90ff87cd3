// Stand-in for Epic Fight's PlayerPatch: a player's skills, stamina, event listener and battle mode.
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.forgeevent.BattleModeSustainableEvent;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.EpicFightSkills;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.StunType;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

public abstract class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    public static final float MAX_STAMINA = 15.0F;
    private final Map<SkillSlots, SkillContainer> skills = new EnumMap<>(SkillSlots.class);
    private final PlayerEventListener eventListener = new PlayerEventListener(this);
    private float stamina = MAX_STAMINA;
    private boolean battleMode;

    @Override
    public void onConstructed(T entity) {
        super.onConstructed(entity);
        for (SkillSlots slot : SkillSlots.values()) {
            skills.put(slot, new SkillContainer(this, slot, slot == SkillSlots.BASIC_ATTACK ? EpicFightSkills.BASIC_ATTACK : null));
        }
    }

    @Override
    public void initAnimator(Animator animator) {
        super.initAnimator(animator);
        animator.addLivingAnimation(LivingMotions.IDLE, Animations.BIPED_IDLE);
        animator.addLivingAnimation(LivingMotions.WALK, Animations.BIPED_WALK);
        animator.addLivingAnimation(LivingMotions.RUN, Animations.BIPED_RUN);
        animator.addLivingAnimation(LivingMotions.FALL, Animations.BIPED_FALL);
        animator.addLivingAnimation(LivingMotions.DEATH, Animations.BIPED_DEATH);
    }

    /** In battle mode Epic Fight asks each tick whether it may go on (BattleModeSustainableEvent, cancel = mining mode). */
    @Override
    public void tick(LivingEvent.LivingTickEvent event) {
        super.tick(event);
        if (battleMode && MinecraftForge.EVENT_BUS.post(new BattleModeSustainableEvent(this))) {
            battleMode = false;
        }
    }

    /** Death, inaction, mount, jump or fall in the air, run or walk while moving, else idle. */
    @Override
    public void updateMotion(boolean considerInaction) {
        if (original.m_21224_()) {
            currentLivingMotion = LivingMotions.DEATH;
        } else if (considerInaction && getEntityState().inaction()) {
            currentLivingMotion = LivingMotions.INACTION;
        } else if (original.m_20202_() != null) {
            currentLivingMotion = LivingMotions.MOUNT;
        } else if (!original.m_20096_()) {
            currentLivingMotion = original.m_20184_().f_82480_ > 0.0D ? LivingMotions.JUMP : LivingMotions.FALL;
        } else if (original.m_20184_().m_165925_() > 1.0E-6D) {
            currentLivingMotion = original.m_20142_() ? LivingMotions.RUN : LivingMotions.WALK;
        } else {
            currentLivingMotion = LivingMotions.IDLE;
        }
        currentCompositeMotion = currentLivingMotion;
    }

    /**
     * Always null in this stub, whereas Epic Fight's player patch returns a hit animation for the
     * stun type.
     */
    @Override
    public AssetAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType) {
        return null;
    }

    public SkillContainer getSkill(SkillSlots slot) { return skills.get(slot); }

    public PlayerEventListener getEventListener() { return eventListener; }

    public float getStamina() { return stamina; }

    /**
     * Caps at the fixed 15 here; Epic Fight caps at the player's max stamina attribute.
     */
    public void setStamina(float value) { stamina = Math.max(0.0F, Math.min(MAX_STAMINA, value)); }

    /**
     * Returns the amount unchanged here; Epic Fight scales it by the player's weight.
     */
    public float getModifiedStaminaConsume(float amount) { return amount; }

    /** Spends the amount of the resource; false (nothing spent) when there is not enough. */
    public boolean consumeForSkill(Skill skill, Skill.Resource resource, float amount) {
        if (resource == Skill.Resource.STAMINA) {
            if (stamina < amount) return false;
            stamina -= amount;
        }
        return true;
    }

    public void cancelItemUse() {
        original.m_5810_();
    }

    public boolean isBattleMode() { return battleMode; }

    public void toggleMode() { battleMode = !battleMode; }
}
