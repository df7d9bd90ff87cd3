// Stand-in for Vampirism's ModItems: plain, the items the mod's loadouts name, registered in ForgeRegistries by id.
package de.teamlapen.vampirism.core;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The items are registered straight into ForgeRegistries when this class loads and are held as
 * plain fields, unlike Vampirism, which registers them through deferred registration.
 */
public class ModItems {
    public static final Item HUNTER_AXE_NORMAL = register("hunter_axe_normal", new SwordItem(6.0F, -3.0F, new Item.Properties().m_41503_(250)));
    public static final Item HUNTER_AXE_ENHANCED = register("hunter_axe_enhanced", new SwordItem(7.0F, -3.0F, new Item.Properties().m_41503_(500)));
    public static final Item HUNTER_AXE_ULTIMATE = register("hunter_axe_ultimate", new SwordItem(8.0F, -3.0F, new Item.Properties().m_41503_(1000)));
    public static final Item STAKE = register("stake", new SwordItem(1.0F, -1.0F, new Item.Properties().m_41503_(100)));
    public static final Item ENHANCED_CROSSBOW = register("enhanced_crossbow", new ProjectileWeaponItem(new Item.Properties().m_41503_(465)) {});
    public static final Item ENHANCED_TECH_CROSSBOW = register("enhanced_tech_crossbow", new ProjectileWeaponItem(new Item.Properties().m_41503_(930)) {});

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("vampirism", name), item);
        return item;
    }

    /** Loading this class registers the items (idempotent). */
    public static void bootstrap() {
    }
}
