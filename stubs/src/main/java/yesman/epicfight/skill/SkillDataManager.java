// Stand-in for Epic Fight's SkillDataManager: a skill container's data by key.
package yesman.epicfight.skill;

import java.util.HashMap;
import java.util.Map;

public class SkillDataManager {
    private final Map<SkillDataKey<?>, Object> data = new HashMap<>();

    public <T> void registerData(SkillDataKey<T> key) {
        data.putIfAbsent(key, key.defaultValue());
    }

    public boolean hasData(SkillDataKey<?> key) {
        return data.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataValue(SkillDataKey<T> key) {
        return (T) data.getOrDefault(key, key.defaultValue());
    }

    public <T> void setData(SkillDataKey<T> key, T value) {
        data.put(key, value);
    }
}
