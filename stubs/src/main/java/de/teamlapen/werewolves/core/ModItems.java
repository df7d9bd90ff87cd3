// Stand-in for Werewolves' ModItems: plain, the items the mod's loadouts name, registered in ForgeRegistries by id.
package de.teamlapen.werewolves.core;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItems {
    public static final Item SILVER_SWORD = register("silver_sword", new SwordItem(5.0F, -2.4F, new Item.Properties().m_41503_(250)));
    public static final Item SILVER_AXE = register("silver_axe", new SwordItem(7.0F, -3.1F, new Item.Properties().m_41503_(250)));
    public static final Item CROSSBOW_ARROW_SILVER_BOLT = register("crossbow_arrow_silver_bolt", new Item(new Item.Properties()));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("werewolves", name), item);
        return item;
    }

    /** Loading this class registers the items (idempotent). */
    public static void bootstrap() {
    }
}
