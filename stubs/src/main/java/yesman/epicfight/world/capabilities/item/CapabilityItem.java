// Stand-in for Epic Fight's CapabilityItem: an item's Epic Fight capability (category, auto attacks, mount attacks);
// EMPTY is the bare hand's and any unpatched item's.
package yesman.epicfight.world.capabilities.item;

import java.util.List;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class CapabilityItem {
    public static final CapabilityItem EMPTY = new CapabilityItem(WeaponCategories.NOT_WEAPON);

    public enum WeaponCategories implements WeaponCategory {
        NOT_WEAPON, FIST, DAGGER, SWORD, LONGSWORD, TACHI, SPEAR, GREATSWORD
    }

    protected final WeaponCategory weaponCategory;

    public CapabilityItem(WeaponCategory weaponCategory) {
        this.weaponCategory = weaponCategory;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public WeaponCategory getWeaponCategory() {
        return weaponCategory;
    }

    /** Combo motions, then the dash attack, then the air attack; the bare hand fights with fists. */
    public List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> getAutoAttackMotion(PlayerPatch<?> playerpatch) {
        return List.of(Animations.FIST_AUTO1, Animations.FIST_AUTO2, Animations.FIST_AUTO3, Animations.FIST_DASH, Animations.FIST_AIR_SLASH);
    }

    public List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> getMountAttackMotion() {
        return null;
    }

    public boolean availableOnHorse() {
        List<?> motions = getMountAttackMotion();
        return motions != null && !motions.isEmpty();
    }
}
