// Stand-in for Minecraft's Mob: goals, target, navigation, equipment with drop chances, its own interaction.
package net.minecraft.world.entity;

import java.util.Arrays;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected PathNavigation f_21344_ = new PathNavigation(this);
    private LivingEntity target;
    private final ItemStack[] equipment = new ItemStack[EquipmentSlot.values().length];
    protected final float[] dropChances = new float[EquipmentSlot.values().length];

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        Arrays.fill(equipment, ItemStack.f_41583_);
        Arrays.fill(dropChances, 0.085F);
        if (level != null && !level.m_5776_()) m_8099_();
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    public PathNavigation m_21573_() { return f_21344_; }

    public LivingEntity m_5448_() { return target; }

    public void m_6710_(LivingEntity target) { this.target = target; }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment[slot.ordinal()]; }

    /**
     * Only stores the stack, unlike Minecraft's Mob, which also reacts to the newly equipped item.
     */
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment[slot.ordinal()] = stack; }

    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances[slot.ordinal()] = chance; }

    /** getEquipmentDropChance */
    public float m_21519_(EquipmentSlot slot) { return dropChances[slot.ordinal()]; }

    /** getControllingPassenger: a riding mob steers */
    @Override
    public LivingEntity m_6688_() { return m_146895_() instanceof Mob mob ? mob : null; }

    /** interact: the mob's own interaction decides */
    @Override
    public final InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!m_6084_()) return InteractionResult.PASS;
        // Unlike Minecraft's Mob, leash and name-tag handling do not come before mobInteract here.
        InteractionResult result = m_6071_(player, hand);
        return result.m_19077_() ? result : super.m_6096_(player, hand);
    }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
}
