// Stand-in for WOM's WOMWeaponCategories: the Epic Fight weapon categories of WOM's weapons the stand-in registers.
package reascer.wom.world.capabilities.item;

import yesman.epicfight.world.capabilities.item.WeaponCategory;

public enum WOMWeaponCategories implements WeaponCategory {
    ANTITHEUS, HERRSCHER, GESETZ, EVIL_TACHI, ENDER_BLASTER
}
