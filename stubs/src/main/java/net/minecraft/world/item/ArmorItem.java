// Stand-in for Minecraft's ArmorItem: an item worn in an armour slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    private final EquipmentSlot slot;

    public ArmorItem(EquipmentSlot slot, Properties properties) {
        super(properties);
        this.slot = slot;
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() { return slot; }
}
