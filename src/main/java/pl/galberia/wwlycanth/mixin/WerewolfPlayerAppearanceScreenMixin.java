/*
 * Patches the werewolves appearance screen in three places; @Pseudo lets the mixin name a target
 * class that need not be on the compile classpath. In switchToForm it swaps the literal 9 for
 * BeastTextures.EYE_COUNT. On screens that WerewolfRenderState reports as bridge-rendered, it
 * replaces the labels given to the second hover list with BeastTextures body labels. It also
 * relabels the skin button after each visibility change, using the screen's own shadowed skinType.
 */
package pl.galberia.wwlycanth.mixin;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.widget.ExtendedButton;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.galberia.wwlycanth.client.BeastTextures;
import pl.galberia.wwlycanth.client.WerewolfRenderState;

/**
 * Extends the upstream appearance screen's eye list from 9 to 16 entries.
 *
 * On bridge-rendered appearance screens, the werewolf fur list and the fur button
 * show bridge fur names instead of upstream's.
 */
@Pseudo
@Mixin(targets = "de.teamlapen.werewolves.client.gui.WerewolfPlayerAppearanceScreen", remap = false)
public abstract class WerewolfPlayerAppearanceScreenMixin {
    @Shadow private int skinType;
    @Shadow private ExtendedButton skinButton;

    /**
     * require = 1 makes applying the mixin fail if switchToForm contains no literal 9. With no
     * ordinal set, every int 9 in that method is replaced, not only the eye count.
     */
    @ModifyConstant(
            method = "switchToForm",
            constant = @Constant(intValue = 9),
            remap = false,
            require = 1
    )
    private int wwlycanth$extendPlayerEyeList(int originalCount) {
        return BeastTextures.EYE_COUNT;
    }

    /**
     * ordinal = 1 picks the second componentsWithClickAndHover call in switchToForm, and index 0
     * is its List argument; the first call keeps its labels.
     */
    @ModifyArg(
            method = "switchToForm",
            at = @At(
                    value = "INVOKE",
                    target = "Lde/teamlapen/lib/lib/client/gui/components/HoverList$Builder;"
                            + "componentsWithClickAndHover(Ljava/util/List;"
                            + "Ljava/util/function/Consumer;Ljava/util/function/BiConsumer;)"
                            + "Lde/teamlapen/lib/lib/client/gui/components/HoverList$Builder;",
                    ordinal = 1
            ),
            index = 0,
            remap = false,
            require = 1
    )
    private List<Component> wwlycanth$useNamedWerewolfFurs(List<Component> original) {
        return WerewolfRenderState.isBridgeRenderedAppearanceScreen(this)
                ? BeastTextures.bodyLabels()
                : original;
    }

    @Inject(method = "setSkinListVisibility", at = @At("TAIL"), remap = false, require = 1)
    private void wwlycanth$renameWerewolfFurButton(boolean show, CallbackInfo ci) {
        // The null check skips relabelling while skinButton is unset. The label is taken from the
        // current skinType, so it names the fur that is selected.
        if (this.skinButton != null && WerewolfRenderState.isBridgeRenderedAppearanceScreen(this)) {
            this.skinButton.m_93666_(BeastTextures.bodyLabel(this.skinType));
        }
    }
}
