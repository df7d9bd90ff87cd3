/*
 * Overrides the skin variant count of the beast and survivalist werewolf forms with
 * BeastTextures.SKIN_COUNT right after each form object is constructed. Every other form keeps the
 * count passed to its constructor, and @Pseudo lets the mixin refer to the form class by name.
 */
package pl.galberia.wwlycanth.mixin;

import java.util.Map;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.galberia.wwlycanth.client.BeastTextures;

@Pseudo
@Mixin(targets = "de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm", remap = false)
public abstract class WerewolfFormMixin {
    @Shadow
    @Final
    @Mutable
    private int skinTypes;

    /**
     * The parameters mirror the constructor's arguments; only name is used, compared by exact,
     * case-sensitive string.
     */
    @Inject(method = "<init>", at = @At("RETURN"), remap = false)
    private void wwlycanth$extendBridgeSkinCounts(String name,
                                                  Map<?, ?> sizeMap,
                                                  boolean humanLike,
                                                  boolean transformed,
                                                  int originalSkinTypes,
                                                  float damageReduction,
                                                  boolean hasArms,
                                                  float leapModifier,
                                                  CallbackInfo ci) {
        if ("beast".equals(name) || "survivalist".equals(name)) {
            skinTypes = BeastTextures.SKIN_COUNT;
        }
    }
}
