// Stand-in for Minecraft's ProjectileWeaponItem: a weapon that shoots (bow, crossbow).
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Properties properties) {
        super(properties);
    }
}
