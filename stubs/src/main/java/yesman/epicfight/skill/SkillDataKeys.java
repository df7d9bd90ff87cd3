// Stand-in for Epic Fight's SkillDataKeys: the registered skill data keys the mod reads.
package yesman.epicfight.skill;

import java.util.function.Supplier;

public final class SkillDataKeys {
    private static final SkillDataKey<Integer> COMBO_COUNTER_KEY = new SkillDataKey<>("epicfight:combo_counter", 0);
    public static final Supplier<SkillDataKey<Integer>> COMBO_COUNTER = () -> COMBO_COUNTER_KEY;

    private SkillDataKeys() {
    }
}
