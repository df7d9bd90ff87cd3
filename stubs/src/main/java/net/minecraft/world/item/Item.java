// Stand-in for Minecraft's Item: a kind of item, with its use, stack size and default attribute modifiers.
package net.minecraft.world.item;

import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    protected static final UUID f_41374_ = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    protected static final UUID f_41375_ = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    private final int maxStackSize;

    public static class Properties {
        int maxStackSize = 64;

        /**
         * No durability is kept, so this never refuses a damageable item, unlike Minecraft, and
         * durability sets only the stack size.
         */
        public Properties m_41487_(int size) {
            maxStackSize = size;
            return this;
        }

        /** durability: a damageable item stacks to one */
        public Properties m_41503_(int durability) { return m_41487_(1); }
    }

    public Item(Properties properties) { maxStackSize = properties.maxStackSize; }

    @Override
    public Item m_5456_() { return this; }

    public int m_41459_() { return maxStackSize; }

    /** use */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // An item with a use duration (bow, shield, trident) starts being used; others pass.
        if (this.m_8105_(player.m_21120_(hand)) <= 0) return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        // Unlike Minecraft, any item with a duration starts use here, without arrow or trident
        // checks.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    /** useOn */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** interactLivingEntity */
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }

    /** getUseDuration */
    public int m_8105_(ItemStack stack) { return 0; }

    /** getDefaultAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }
}
