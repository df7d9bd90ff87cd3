// Stand-in for Minecraft's ItemStack: an item and a count (EMPTY when none).
package net.minecraft.world.item;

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

/**
 * Keeps only item and count, with no NBT tag or damage, unlike Minecraft's ItemStack.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    public boolean m_150930_(Item item) { return m_41720_() == item; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void m_41764_(int count) { this.count = count; }

    public void m_41769_(int n) { m_41764_(count + n); }

    public void m_41774_(int n) { m_41769_(-n); }

    public int m_41741_() { return m_41720_().m_41459_(); }

    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count); }

    public UseAnim m_41780_() { return m_41720_().m_6164_(this); }

    public int m_41779_() { return m_41720_().m_8105_(this); }

    /** getAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) { return m_41720_().m_7167_(slot); }

    /** use */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }

    /** useOn */
    public InteractionResult m_41661_(UseOnContext context) { return m_41720_().m_6225_(context); }

    /** interactLivingEntity */
    public InteractionResult m_41647_(Player player, LivingEntity target, InteractionHand hand) { return m_41720_().m_6880_(this, player, target, hand); }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
