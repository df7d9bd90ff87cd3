/*
 * Cancels Epic Fight's render-living event handler at its head in two cases. The first is any pig.
 * The second is any entity whose renderer class is, or extends, the Werewolves player renderer.
 * Every other entity reaches Epic Fight unchanged. Each case logs once per game session through
 * its own static flag. @Pseudo with a string target lets the mixin be declared without that class
 * on the compile classpath.
 */
package pl.galberia.wwlycanth.mixin;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraftforge.client.event.RenderLivingEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;

/**
 * Skips Epic Fight's living render handler for pigs and for entities drawn by
 * a Werewolves player renderer (or a subclass of it).
 */
@Pseudo
@Mixin(targets = "yesman.epicfight.client.events.engine.RenderEngine$Events", remap = false)
public abstract class EpicFightWerewolfRendererGuardMixin {
    /**
     * The renderer is matched by class name, so the Werewolves class never has to be loaded here.
     */
    @Unique
    private static final String WWLYCANTH$WEREWOLF_RENDERER =
            "de.teamlapen.werewolves.client.render.WerewolfPlayerRenderer";
    /**
     * Static flags are shared across all calls; once set, the matching log line never repeats.
     */
    @Unique
    private static boolean wwlycanth$reportedGuard;
    @Unique
    private static boolean wwlycanth$reportedPigGuard;

    @Inject(method = "renderLivingEvent", at = @At("HEAD"), cancellable = true, remap = false)
    private static void wwlycanth$skipEpicFightForWerewolvesRenderer(
            RenderLivingEvent.Pre<? extends LivingEntity, ? extends EntityModel<? extends LivingEntity>> event,
            CallbackInfo ci
    ) {
        // Pigs are checked before the renderer, so they skip Epic Fight whatever renderer draws
        // them.
        if (event.getEntity() instanceof Pig) {
            if (!wwlycanth$reportedPigGuard) {
                wwlycanth$reportedPigGuard = true;
                WerewolvesLycanthBridge.LOGGER.warn(
                        "[WWLycanth] Prevented Epic Fight patched rendering for minecraft:pig; using vanilla PigRenderer");
            }
            ci.cancel();
            return;
        }

        LivingEntityRenderer<?, ?> renderer = event.getRenderer();
        // A null renderer or any unrelated renderer leaves the Epic Fight handler running.
        if (renderer == null || !wwlycanth$isWerewolvesRenderer(renderer.getClass())) {
            return;
        }

        if (!wwlycanth$reportedGuard) {
            wwlycanth$reportedGuard = true;
            WerewolvesLycanthBridge.LOGGER.info(
                    "[WWLycanth] Guarded a native Werewolves renderer from Epic Fight renderer casting");
        }
        ci.cancel();
    }

    @Unique
    private static boolean wwlycanth$isWerewolvesRenderer(Class<?> rendererClass) {
        // Walks up the superclass chain until it runs out, so a subclass two levels below the
        // named renderer still matches on its third step.
        for (Class<?> current = rendererClass; current != null; current = current.getSuperclass()) {
            if (WWLYCANTH$WEREWOLF_RENDERER.equals(current.getName())) {
                return true;
            }
        }
        return false;
    }
}
