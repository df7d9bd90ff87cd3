// Stand-in for Epic Fight's animation variables: values an animator keeps under typed keys.
package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.Map;

public class AnimationVariables {
    public static final class Key<T> {
    }

    private final Map<Key<?>, Object> values = new HashMap<>();

    public <T> void put(Key<T> key, T value, boolean synchronize) {
        values.put(key, value);
    }
}
