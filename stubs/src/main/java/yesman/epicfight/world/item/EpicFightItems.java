// Stand-in for Epic Fight's EpicFightItems: its weapons the mod names, registered with their weapon category.
package yesman.epicfight.world.item;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;
import yesman.epicfight.world.capabilities.item.WeaponCapability;

public final class EpicFightItems {
    private EpicFightItems() {
    }

    public static void register() {
        Map.of("iron_dagger", WeaponCategories.DAGGER, "diamond_dagger", WeaponCategories.DAGGER,
                "diamond_longsword", WeaponCategories.LONGSWORD, "netherite_longsword", WeaponCategories.LONGSWORD,
                "diamond_tachi", WeaponCategories.TACHI, "diamond_spear", WeaponCategories.SPEAR,
                "netherite_spear", WeaponCategories.SPEAR, "netherite_greatsword", WeaponCategories.GREATSWORD).forEach((name, category) -> {
            // The mod's weapons are instances of its own item classes with tiers and stats; here
            // each one is a plain Item.
            Item item = new Item(new Item.Properties().m_41487_(1));
            ForgeRegistries.ITEMS.register(new ResourceLocation("epicfight", name), item);
            EpicFightCapabilities.registerItemCapability(item, new WeaponCapability(category, null, null, Map.of()));
        });
    }
}
