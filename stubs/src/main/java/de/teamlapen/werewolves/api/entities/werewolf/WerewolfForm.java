// Stand-in for Werewolves' WerewolfForm: plain, only what the mod calls (WerewolfFormMixin targets its constructor).
package de.teamlapen.werewolves.api.entities.werewolf;

import java.util.Map;

public class WerewolfForm {
    public static final WerewolfForm NONE = new WerewolfForm("none", Map.of(), true, false, 0, 0F, true, 0F);
    public static final WerewolfForm HUMAN = new WerewolfForm("human", Map.of(), true, false, 4, 0F, true, 0F);
    public static final WerewolfForm BEAST = new WerewolfForm("beast", Map.of(), false, true, 5, 0.3F, true, 0.2F);
    public static final WerewolfForm SURVIVALIST = new WerewolfForm("survivalist", Map.of(), false, true, 5, 0.2F, false, 0.4F);

    private final String name;
    private final int skinTypes;

    /**
     * Only the name and skin count are kept; the other arguments are dropped, unlike Werewolves'
     * WerewolfForm, which stores them.
     */
    public WerewolfForm(String name, Map<?, ?> sizeMap, boolean humanLike, boolean transformed, int skinTypes, float damageReduction, boolean hasArms, float leapModifier) {
        this.name = name;
        this.skinTypes = skinTypes;
    }

    public String getName() { return name; }
    public int getSkinTypes() { return skinTypes; }

    @Override
    public String toString() { return name; }
}
