/*
 * Adjusts the werewolf minion appearance screen by running code at the tail of its
 * setSkinListVisibility and setHatListVisibility methods. Each hook first loads indexed palette
 * labels into both lists, then wraps its selected index into the palette range and labels its
 * button from it. It then sets the f_93624_ and f_93623_ fields on the lists, buttons and checkbox
 * so that opening one list clears the other list's f_93624_. The two @Unique fields are the shared
 * state: they record which list instances already hold palette labels.
 */
package pl.galberia.wwlycanth.mixin;

import de.teamlapen.lib.lib.client.gui.components.ScrollableArrayTextComponentList;
import de.teamlapen.werewolves.client.gui.WerewolfMinionAppearanceScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.widget.ExtendedButton;

import org.apache.commons.lang3.tuple.Pair;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.galberia.wwlycanth.client.BeastTextures;

/**
 * Keeps the fur and eye selectors of the minion appearance screen visible and usable, and labels
 * their entries with the {@link BeastTextures} palette.
 */
@Mixin(value = WerewolfMinionAppearanceScreen.class, remap = false)
public abstract class WerewolfMinionAppearanceScreenMixin {
    /**
     * Read and overwritten by the fur hook, which wraps it into 0..SKIN_COUNT-1 before it is used
     * for a label.
     */
    @Shadow
    private int skinType;

    @Shadow
    private int eyeType;

    @Shadow
    private ScrollableArrayTextComponentList skinList;

    @Shadow
    private ScrollableArrayTextComponentList eyeList;

    @Shadow
    private ExtendedButton skinButton;

    @Shadow
    private ExtendedButton eyeButton;

    @Shadow
    private Checkbox glowingEyeButton;

    /** Restores the selector widgets' state after {@code setSkinListVisibility} has run. */
    @Inject(method = "setSkinListVisibility", at = @At("TAIL"), remap = false, require = 1)
    private void wwlycanth$stabilizeFurSelector(boolean show, CallbackInfo ci) {
        // Runs before the index is wrapped; it does nothing when a list is null or both lists were
        // already labelled.
        wwlycanth$installPaletteLabels();
        // floorMod stays non-negative for negative input, where % would not: -1 becomes SKIN_COUNT
        // - 1, and SKIN_COUNT becomes 0.
        this.skinType = Math.floorMod(this.skinType, BeastTextures.SKIN_COUNT);
        if (skinButton != null) {
            // Uses the wrapped index, so the label always names an existing palette entry.
            skinButton.m_93666_(BeastTextures.bodyLabel(this.skinType));
            // The fur button gets the same values whether the list opens or closes.
            skinButton.f_93624_ = true;
            skinButton.f_93623_ = true;
            skinButton.m_93650_(1.0F);
        }
        if (skinList != null) {
            // f_93624_ follows show, while f_93623_ and m_93650_(1.0F) are set the same way in
            // both cases.
            skinList.f_93624_ = show;
            skinList.f_93623_ = true;
            skinList.m_93650_(1.0F);
        }
        // The eye list is only cleared when the fur list opens; closing the fur list leaves the
        // eye list as it was.
        if (eyeList != null && show) {
            eyeList.f_93624_ = false;
        }
        // The eye button and the glowing-eye checkbox both take !show.
        if (eyeButton != null) {
            eyeButton.f_93624_ = !show;
            eyeButton.f_93623_ = true;
            eyeButton.m_93650_(1.0F);
        }
        if (glowingEyeButton != null) {
            glowingEyeButton.f_93624_ = !show;
        }
    }

    /**
     * Mirrors the fur hook for eyes, with one difference: the fur button is set true whatever show
     * is, instead of following !show.
     */
    @Inject(method = "setHatListVisibility", at = @At("TAIL"), remap = false, require = 1)
    private void wwlycanth$stabilizeEyeSelector(boolean show, CallbackInfo ci) {
        wwlycanth$installPaletteLabels();
        // Wraps into 0..15 (e.g. -1 becomes 15, 16 becomes 0).
        this.eyeType = Math.floorMod(this.eyeType, BeastTextures.EYE_COUNT);
        // Labelled from the index after it has been wrapped.
        if (eyeButton != null) {
            eyeButton.m_93666_(BeastTextures.eyeLabel(this.eyeType));
            eyeButton.f_93624_ = true;
            eyeButton.f_93623_ = true;
            eyeButton.m_93650_(1.0F);
        }
        if (eyeList != null) {
            eyeList.f_93624_ = show;
            eyeList.f_93623_ = true;
            eyeList.m_93650_(1.0F);
        }
        // Opening the eye list clears the fur list's f_93624_; closing it does not change the fur
        // list.
        if (skinList != null && show) {
            skinList.f_93624_ = false;
        }
        if (skinButton != null) {
            skinButton.f_93624_ = true;
            skinButton.f_93623_ = true;
            skinButton.m_93650_(1.0F);
        }
        if (glowingEyeButton != null) {
            glowingEyeButton.f_93624_ = !show;
        }
    }

    /**
     * Compared by reference, so a different list instance is relabelled even when it holds the
     * same entries.
     */
    @Unique
    private ScrollableArrayTextComponentList wwlycanth$paletteSkinList;

    @Unique
    private ScrollableArrayTextComponentList wwlycanth$paletteEyeList;

    /** Replaces the list entries with palette labels, once per list instance. */
    @Unique
    private void wwlycanth$installPaletteLabels() {
        // Nothing is recorded here, so a later hook call tries again once both lists exist.
        if (skinList == null || eyeList == null) {
            return;
        }
        // Both lists must match; if only one has changed, both are relabelled.
        if (skinList == wwlycanth$paletteSkinList && eyeList == wwlycanth$paletteEyeList) {
            return;
        }

        skinList.setItems(wwlycanth$indexed(BeastTextures.bodyLabels()));
        eyeList.setItems(wwlycanth$indexed(BeastTextures.eyeLabels()));
        // Recorded only after both setItems calls, which keeps the pair consistent.
        wwlycanth$paletteSkinList = skinList;
        wwlycanth$paletteEyeList = eyeList;
    }

    /** Pairs each label with its index. */
    @Unique
    private List<Pair<Integer, Component>> wwlycanth$indexed(List<Component> labels) {
        // Index i is paired with the label at i, so [a, b] becomes (0, a), (1, b); an empty list
        // gives an empty result.
        List<Pair<Integer, Component>> result = new ArrayList<>(labels.size());
        for (int i = 0; i < labels.size(); i++) {
            result.add(Pair.of(i, labels.get(i)));
        }
        return result;
    }
}
