// Stand-in for Epic Fight's EpicFightDamageSource: an animation's damage source with its damage modifiers.
package yesman.epicfight.world.damagesource;

import java.util.ArrayList;
import java.util.List;

import yesman.epicfight.api.utils.math.ValueModifier;

public class EpicFightDamageSource {
    private final List<ValueModifier> damageModifiers = new ArrayList<>();

    public void attachDamageModifier(ValueModifier modifier) {
        damageModifiers.add(modifier);
    }

    /** The damage after every attached modifier, in order. */
    public float calculateDamage(float baseDamage) {
        float damage = baseDamage;
        for (ValueModifier modifier : damageModifiers) damage = modifier.apply(damage);
        return damage;
    }
}
