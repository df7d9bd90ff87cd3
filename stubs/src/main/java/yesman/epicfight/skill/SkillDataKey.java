// Stand-in for Epic Fight's SkillDataKey: a typed key of a skill container's data with its default value.
package yesman.epicfight.skill;

public class SkillDataKey<T> {
    private final String name;
    private final T defaultValue;

    public SkillDataKey(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public T defaultValue() { return defaultValue; }

    @Override
    public String toString() { return name; }
}
