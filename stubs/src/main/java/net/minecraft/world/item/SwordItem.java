// Stand-in for Minecraft's SwordItem: a melee weapon with main-hand attack damage and speed modifiers.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Unlike Minecraft's SwordItem, this has no tier, no cobweb mining speed and no durability loss on
 * hits.
 */
public class SwordItem extends Item {
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public SwordItem(float attackDamage, float attackSpeed, Properties properties) {
        super(properties);
        defaultModifiers = ImmutableMultimap.of(
                Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon modifier", attackSpeed, AttributeModifier.Operation.ADDITION));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? defaultModifiers : super.m_7167_(slot); }
}
