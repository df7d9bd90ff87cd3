/*
 * Decides which werewolf form to render for a player. For the local player, an open Werewolves
 * appearance screen overrides everything with its active form, which is read by reflection.
 * Otherwise the actual form from WerewolfState passes through TransformationVisualState so that
 * transformation holds are honoured. The screen class and its getActiveForm and isRenderForm
 * methods are looked up under a lock on first use. A reflective or linkage failure is logged only
 * the first time and is treated as no preview.
 */
package pl.galberia.wwlycanth.client;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;

public final class WerewolfRenderState {
    /**
     * Resolved by name through this class's loader, without running that class's static
     * initialiser.
     */
    private static final String APPEARANCE_SCREEN = "de.teamlapen.werewolves.client.gui.WerewolfPlayerAppearanceScreen";
    private static volatile Class<?> appearanceScreenClass;
    private static volatile Method getActiveForm;
    private static volatile Method isRenderForm;
    /**
     * Set only after all three lookups succeed; a failed lookup leaves it false, so the next call
     * retries.
     */
    private static volatile boolean reflectionReady;
    private static volatile boolean reportedReflectionFailure;

    private WerewolfRenderState() {
    }

    public static WerewolfState.Form getForm(Player player) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Only the local player takes the preview path, and that path skips
        // TransformationVisualState, so no transition state is updated while a preview is shown.
        if (player != null && player == minecraft.f_91074_) {
            WerewolfState.Form preview = readAppearancePreview();
            if (preview != null) {
                return preview;
            }
        }

        if (player == null) {
            return WerewolfState.Form.NONE;
        }

        WerewolfState.Form actualForm = WerewolfState.getForm(player);
        return TransformationVisualState.resolve(player, actualForm);
    }

    public static boolean isTransformationIntro(Player player) {
        if (player == null) {
            return false;
        }
        // Called for its side effect: unless a preview returns first, resolve updates or starts
        // the transition before isIntroActive reads it.
        getForm(player);
        return TransformationVisualState.isIntroActive(player);
    }

    public static boolean isBeast(Player player) {
        return getForm(player) == WerewolfState.Form.BEAST;
    }

    public static boolean isSurvivalist(Player player) {
        return getForm(player) == WerewolfState.Form.SURVIVALIST;
    }

    public static boolean isBridgeRenderedForm(Player player) {
        return getForm(player).isBridgeRendered();
    }

    public static boolean isCustomForm(Player player) {
        return isBridgeRenderedForm(player);
    }

    public static boolean isBeastAppearanceScreen(Object screen) {
        return getAppearanceScreenForm(screen) == WerewolfState.Form.BEAST;
    }

    public static boolean isSurvivalistAppearanceScreen(Object screen) {
        return getAppearanceScreenForm(screen) == WerewolfState.Form.SURVIVALIST;
    }

    public static boolean isBridgeRenderedAppearanceScreen(Object screen) {
        WerewolfState.Form form = getAppearanceScreenForm(screen);
        return form != null && form.isBridgeRendered();
    }

    public static boolean isCustomAppearanceScreen(Object screen) {
        return isBridgeRenderedAppearanceScreen(screen);
    }

    public static WerewolfState.Form getAppearanceScreenForm(Object screen) {
        if (screen == null) {
            return null;
        }
        try {
            ensureReflection();
            // Any screen that is not the appearance screen yields null rather than a form.
            if (!appearanceScreenClass.isInstance(screen)) {
                return null;
            }
            Object form = getActiveForm.invoke(screen);
            return WerewolfState.identifyForm(form);
        } catch (ReflectiveOperationException | LinkageError error) {
            reportReflectionFailure(error);
            return null;
        }
    }

    public static boolean isPreviewRendering(WerewolfState.Form expectedForm) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        // For a non-null expectedForm, only an open appearance screen that is showing that form
        // gets past this check; ensureReflection has then succeeded, so isRenderForm is set.
        if (getAppearanceScreenForm(screen) != expectedForm) {
            return false;
        }
        try {
            Object value = isRenderForm.invoke(screen);
            // A null or non-Boolean result counts as not rendering.
            return value instanceof Boolean bool && bool;
        } catch (ReflectiveOperationException | LinkageError error) {
            reportReflectionFailure(error);
            return false;
        }
    }

    public static boolean isBeastPreviewRendering() {
        return isPreviewRendering(WerewolfState.Form.BEAST);
    }

    public static boolean isSurvivalistPreviewRendering() {
        return isPreviewRendering(WerewolfState.Form.SURVIVALIST);
    }

    private static WerewolfState.Form readAppearancePreview() {
        Screen screen = Minecraft.m_91087_().f_91080_;
        return getAppearanceScreenForm(screen);
    }

    private static void reportReflectionFailure(Throwable error) {
        // Only the first failure is logged; later failures from per-frame calls are swallowed.
        if (!reportedReflectionFailure) {
            reportedReflectionFailure = true;
            WerewolvesLycanthBridge.LOGGER.error("[WWLycanth] Failed to read the Werewolves appearance preview state", error);
        }
    }

    private static synchronized void ensureReflection() throws ReflectiveOperationException {
        if (reflectionReady && appearanceScreenClass != null && getActiveForm != null && isRenderForm != null) {
            return;
        }
        ClassLoader loader = WerewolfRenderState.class.getClassLoader();
        appearanceScreenClass = Class.forName(APPEARANCE_SCREEN, false, loader);
        getActiveForm = appearanceScreenClass.getMethod("getActiveForm");
        isRenderForm = appearanceScreenClass.getMethod("isRenderForm");
        reflectionReady = true;
    }
}
