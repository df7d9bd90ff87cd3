// Stand-in for Epic Fight's BasicAttack: the auto-attack skill; the held item's combo list is its combo motions
// followed by the dash attack and the air attack.
package yesman.epicfight.skill;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationVariables;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.common.AnimatorControlPacket;
import yesman.epicfight.network.server.SPAnimatorControl;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.entity.eventlistener.BasicAttackEvent;
import yesman.epicfight.world.entity.eventlistener.ComboCounterHandleEvent;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;
import yesman.epicfight.world.entity.eventlistener.SkillConsumeEvent;

public class BasicAttack extends Skill {
    public static final AnimationVariables.Key<AnimationManager.AnimationAccessor<? extends AttackAnimation>> COMBO = new AnimationVariables.Key<>();

    public BasicAttack() {
        super(Resource.NONE, 0.0F);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        container.getDataManager().registerData(SkillDataKeys.COMBO_COUNTER.get());
    }

    /** Not for spectators, riders, or while the entity state forbids basic attacks. */
    @Override
    public boolean isExecutableState(PlayerPatch<?> executor) {
        Player player = executor.getOriginal();
        return !player.m_5833_() && player.m_20202_() == null && executor.getEntityState().canBasicAttack();
    }

    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch executor = container.getServerExecutor();
        ServerPlayer player = executor.getOriginal();
        PlayerEventListener listeners = executor.getEventListener();
        SkillConsumeEvent consumeEvent = new SkillConsumeEvent(executor, this, getResourceType(), args);
        listeners.triggerEvents(PlayerEventListener.EventType.SKILL_CONSUME_EVENT, consumeEvent);
        if (!consumeEvent.isCanceled()) {
            consumeEvent.getResourceType().consumer.consume(container, executor, consumeEvent.getAmount());
        }
        if (listeners.triggerEvents(PlayerEventListener.EventType.BASIC_ATTACK_EVENT, new BasicAttackEvent(executor))) {
            return;
        }
        CapabilityItem capability = executor.getHoldingItemCapability(InteractionHand.MAIN_HAND);
        List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> combo = capability.getAutoAttackMotion(executor);
        int comboCounter = container.getDataManager().getDataValue(SkillDataKeys.COMBO_COUNTER.get());
        boolean isAirAttack = !player.m_20096_();
        boolean isDashAttack = !isAirAttack && player.m_20142_();
        AnimationManager.AnimationAccessor<? extends AttackAnimation> attackMotion = null;
        if (combo != null && !combo.isEmpty()) {
            int size = combo.size();
            if (size > 2 && isDashAttack) {
                attackMotion = combo.get(size - 2);
            } else if (size > 2 && isAirAttack) {
                attackMotion = combo.get(size - 1);
            } else {
                comboCounter %= size > 2 ? size - 2 : size;
                attackMotion = combo.get(comboCounter);
                comboCounter++;
            }
        }
        setComboCounterWithEvent(ComboCounterHandleEvent.Causal.BASIC_ATTACK_COUNT, executor, container, attackMotion, comboCounter);
        if (attackMotion != null && checkConsumption(container, isDashAttack, isAirAttack)) {
            executor.getAnimator().getVariables().put(COMBO, attackMotion, true);
            executor.getAnimator().playAnimation(attackMotion, 0.0F);
            EpicFightNetworkManager.sendToAllPlayerTrackingThisEntityWithSelf(
                    new SPAnimatorControl(AnimatorControlPacket.Action.PLAY, attackMotion, 0.0F, executor), player);
        }
        executor.updateEntityState();
    }

    /** Whether the attack's cost can be paid; the basic attack itself costs nothing. */
    protected boolean checkConsumption(SkillContainer container, boolean isDashAttack, boolean isAirAttack) {
        return true;
    }

    /** Stores the next combo value after the counter listeners; an item without a combo counts from 0. */
    public static void setComboCounterWithEvent(ComboCounterHandleEvent.Causal causal, ServerPlayerPatch executor, SkillContainer container,
                                                AnimationManager.AnimationAccessor<? extends AttackAnimation> motion, int value) {
        List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> combo =
                executor.getHoldingItemCapability(InteractionHand.MAIN_HAND).getAutoAttackMotion(executor);
        int prev = container.getDataManager().getDataValue(SkillDataKeys.COMBO_COUNTER.get());
        ComboCounterHandleEvent event = new ComboCounterHandleEvent(causal, executor, motion, prev, combo == null ? 0 : value);
        executor.getEventListener().triggerEvents(PlayerEventListener.EventType.COMBO_COUNTER_HANDLE_EVENT, event);
        container.getDataManager().setData(SkillDataKeys.COMBO_COUNTER.get(), event.getNextValue());
    }
}
