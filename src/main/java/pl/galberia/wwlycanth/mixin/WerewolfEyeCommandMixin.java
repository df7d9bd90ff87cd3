/*
 * Targets the werewolf eye command by class name with @Pseudo, so this mixin builds without that
 * class being present.
 */
package pl.galberia.wwlycanth.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Raises the maximum eye type accepted by the werewolf eye command from 8 to 15.
 */
@Pseudo
@Mixin(
        targets = "de.teamlapen.werewolves.command.WerewolfEyeCommand",
        remap = false
)
public abstract class WerewolfEyeCommandMixin {
    /**
     * Every int constant 8 in register is replaced, and require = 1 makes the mixin fail to apply
     * if none is found.
     */
    @ModifyConstant(
            method = "register",
            constant = @Constant(intValue = 8),
            remap = false,
            require = 1
    )
    private static int wwlycanth$extendEyeCommandMaximum(int originalMaximum) {
        return 15;
    }
}
