// Stand-in for Epic Fight's ValueModifier: a change applied to a value (the mod uses the setter).
package yesman.epicfight.api.utils.math;

import java.util.function.UnaryOperator;

public final class ValueModifier {
    private final UnaryOperator<Float> operation;

    private ValueModifier(UnaryOperator<Float> operation) {
        this.operation = operation;
    }

    public static ValueModifier setter(float value) {
        return new ValueModifier(v -> value);
    }

    public float apply(float value) {
        return operation.apply(value);
    }
}
