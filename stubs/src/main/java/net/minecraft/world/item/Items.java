// Stand-in for Minecraft's Items: the vanilla items the mod and the jobs use, registered by id (as the game's Bootstrap does).
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = new Item(new Item.Properties());
    public static final Item f_42450_ = new Item(new Item.Properties().m_41487_(1));
    /**
     * Sword amounts here sit one above Minecraft's weapon modifiers: iron 6 against 5, diamond 7
     * against 6, netherite 8 against 7.
     */
    public static final Item f_42383_ = new SwordItem(6.0F, -2.4F, new Item.Properties().m_41503_(250));
    public static final Item f_42411_ = new BowItem(new Item.Properties().m_41503_(384));
    public static final Item f_42713_ = new TridentItem(new Item.Properties().m_41503_(250));
    public static final Item f_42740_ = new ShieldItem(new Item.Properties().m_41503_(336));

    static {
        Map.of("saddle", f_42450_, "iron_sword", f_42383_, "bow", f_42411_, "trident", f_42713_, "shield", f_42740_,
                "diamond_sword", new SwordItem(7.0F, -2.4F, new Item.Properties().m_41503_(1561)),
                "netherite_sword", new SwordItem(8.0F, -2.4F, new Item.Properties().m_41503_(2031)),
                "crossbow", new ProjectileWeaponItem(new Item.Properties().m_41503_(465)) {})
                .forEach((id, item) -> ForgeRegistries.ITEMS.register(new ResourceLocation(id), item));
    }
}
