/*
 * Registers this mod's animation builder on the mod event bus. It creates three transformation
 * clips from external animation paths, then the minion and rider clips from the sibling classes.
 * Each form has a tick count paired with a seconds value at 20 ticks per second, and ticksFor
 * picks the count for a form. The transformation clips play once and lock the entity for their
 * whole window.
 */
package pl.galberia.wwlycanth.animation;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import pl.galberia.wwlycanth.WerewolvesLycanthBridge;
import pl.galberia.wwlycanth.client.WerewolfState;

import reascer.wom.gameasset.WOMArmatures;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.gameasset.Armatures;

@Mod.EventBusSubscriber(modid = WerewolvesLycanthBridge.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class TransformationAnimations {
    /**
     * Transformation durations per form.
     */
    public static final int HUMAN_TICKS = 50;
    /**
     * Tick and second values must change together: 50 / 20 = 2.50 s, 52 / 20 = 2.60 s and 34 / 20
     * = 1.70 s.
     */
    public static final float HUMAN_SECONDS = 2.50F;
    public static final int BEAST_HOWL_TICKS = 52;
    public static final float BEAST_HOWL_SECONDS = 2.60F;
    public static final int SURVIVALIST_BITE_TICKS = 34;
    public static final float SURVIVALIST_BITE_SECONDS = 1.70F;

    /** Alias of the human-form duration. */
    public static final int INTRO_TICKS = HUMAN_TICKS;
    public static final float INTRO_SECONDS = HUMAN_SECONDS;

    public static AnimationManager.AnimationAccessor<StaticAnimation> TRANSFORM_INTRO;
    public static AnimationManager.AnimationAccessor<StaticAnimation> BEAST_HOWL_VISUAL;
    public static AnimationManager.AnimationAccessor<StaticAnimation> SURVIVALIST_BITE_VISUAL;

    private TransformationAnimations() {
    }

    @SubscribeEvent
    public static void register(AnimationManager.AnimationRegistryEvent event) {
        // All accessors are created inside one builder under the mod id, and the helper
        // registrations at the end fill their own static fields in the same pass.
        event.newBuilder(WerewolvesLycanthBridge.MOD_ID, builder -> {
            TRANSFORM_INTRO = builder.nextAccessor(
                    "werewolf_transform_intro",
                    accessor -> visualOnly(
                            accessor,
                            "wom:biped/skill/torment_berserk_convert",
                            Armatures.BIPED,
                            HUMAN_SECONDS));

            BEAST_HOWL_VISUAL = builder.nextAccessor(
                    "beast_transform_howl",
                    accessor -> visualOnly(
                            accessor,
                            "wom:lycanth/living/lycanth_howl",
                            WOMArmatures.LYCANTH,
                            BEAST_HOWL_SECONDS));

            SURVIVALIST_BITE_VISUAL = builder.nextAccessor(
                    "survivalist_transform_bite",
                    accessor -> visualOnly(
                            accessor,
                            "wom:lupus_rex/combat/lupus_rex_strong_bite",
                            WOMArmatures.LUPUS_REX,
                            SURVIVALIST_BITE_SECONDS));

            // These two calls must stay inside this lambda, since their accessors come from the
            // same builder.
            WerewolfMinionAnimations.register(builder);
            MountedRiderAnimations.register(builder);
        });
    }

    /**
     * Beast and survivalist get their own durations; any other form, including null, falls back to
     * the human 50 ticks.
     */
    public static int ticksFor(WerewolfState.Form form) {
        if (form == WerewolfState.Form.BEAST) {
            return BEAST_HOWL_TICKS;
        }
        if (form == WerewolfState.Form.SURVIVALIST) {
            return SURVIVALIST_BITE_TICKS;
        }
        return HUMAN_TICKS;
    }

    private static StaticAnimation visualOnly(
            AnimationManager.AnimationAccessor<StaticAnimation> accessor,
            String womAnimationPath,
            AssetAccessor<? extends Armature> armature,
            float lockSeconds) {
        // A short 0.05 transition and no looping, on the armature the clip was built for.
        StaticAnimation animation = new StaticAnimation(
                0.05F,
                false,
                womAnimationPath,
                armature);
        animation.setAccessor(accessor);
        // Locks the entity from the start of the clip for lockSeconds.
        animation.newTimePair(0.0F, lockSeconds);

        // Movement, turning, basic attacks and skills are all blocked and living motion is frozen,
        // so player input and motion changes do not act during the window.
        animation.addState(EntityState.MOVEMENT_LOCKED, true);
        animation.addState(EntityState.UPDATE_LIVING_MOTION, false);
        animation.addState(EntityState.CAN_BASIC_ATTACK, false);
        animation.addState(EntityState.CAN_SKILL_EXECUTION, false);
        animation.addState(EntityState.TURNING_LOCKED, true);
        animation.addState(EntityState.INACTION, true);
        return animation;
    }
}
