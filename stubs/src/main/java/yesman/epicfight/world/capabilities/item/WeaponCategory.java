// Stand-in for Epic Fight's WeaponCategory: the category an item capability belongs to (enums implement it).
package yesman.epicfight.world.capabilities.item;

public interface WeaponCategory {
}
