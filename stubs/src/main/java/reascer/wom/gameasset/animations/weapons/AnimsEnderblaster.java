// Stand-in for WOM's AnimsEnderblaster: the Ender Blaster melee attacks and shots (biped), null until WOM registers them.
package reascer.wom.gameasset.animations.weapons;

import reascer.wom.animation.attacks.BasicMultipleAttackAnimation;
import reascer.wom.animation.attacks.EnderBlasterLazerAnimation;
import reascer.wom.animation.attacks.EnderblasterShootAttackAnimation;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationManager.AnimationBuilder;
import yesman.epicfight.gameasset.Armatures;

public class AnimsEnderblaster {
    public static AnimationAccessor<BasicMultipleAttackAnimation> ENDERBLASTER_TWOHAND_AUTO_2, ENDERBLASTER_TWOHAND_AUTO_3, ENDERBLASTER_ONEHAND_DASH, ENDERBLASTER_TWOHAND_TISHNAW;

    public static void build(AnimationBuilder builder) {
        ENDERBLASTER_TWOHAND_AUTO_2 = melee(builder, "enderblaster_twohand_auto_2");
        ENDERBLASTER_TWOHAND_AUTO_3 = melee(builder, "enderblaster_twohand_auto_3");
        ENDERBLASTER_ONEHAND_DASH = melee(builder, "enderblaster_onehand_dash");
        ENDERBLASTER_TWOHAND_TISHNAW = melee(builder, "enderblaster_twohand_tishnaw");
        // The real class keeps each of these animations in its own field; this stub registers them
        // under the same ids but keeps no accessor.
        for (String name : new String[]{"onehand_auto_1", "onehand_auto_2", "onehand_auto_3", "onehand_auto_4", "onehand_jumpkick",
                "twohand_auto_1", "twohand_auto_4", "twohand_dash"}) {
            melee(builder, "enderblaster_" + name);
        }
        for (String name : new String[]{"onehand_shoot_1", "onehand_shoot_2", "onehand_shoot_3", "twohand_shoot_1", "twohand_shoot_2", "twohand_shoot_3", "twohand_shoot_4"}) {
            builder.nextAccessor("biped/skill/enderblaster_" + name, a -> new EnderblasterShootAttackAnimation(a, Armatures.BIPED));
        }
        builder.nextAccessor("biped/skill/enderblaster_onehand_shoot_dash", a -> new EnderBlasterLazerAnimation(a, Armatures.BIPED));
    }

    private static AnimationAccessor<BasicMultipleAttackAnimation> melee(AnimationBuilder builder, String name) {
        return builder.nextAccessor("biped/combat/" + name, a -> new BasicMultipleAttackAnimation(a, Armatures.BIPED));
    }
}
