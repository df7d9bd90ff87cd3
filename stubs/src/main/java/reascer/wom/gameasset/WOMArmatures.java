// Stand-in for WOM's WOMArmatures: the Lycanth and Lupus Rex armatures (plain joint trees with the bones the mod names, tools at Tool_R/Tool_L).
package reascer.wom.gameasset;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.types.ToolHolderArmature;

public class WOMArmatures {
    /**
     * WOM reads its armatures from model assets, while this stub builds a small joint tree in
     * code, giving each joint only a vertical translation.
     */
    public static final Armatures.ArmatureAccessor<WOMArmature> LYCANTH = Armatures.ArmatureAccessor.create("wom", "entity/lycanth", () -> {
        int[] id = {0};
        Joint chest = j("Chest", id, 0.5F).addSubJoint(j("Head", id, 0.5F))
                .addSubJoint(j("Arm_R", id, 0F).addSubJoint(j("Hand_R", id, -0.8F).addSubJoint(j("Tool_R", id, -0.2F))))
                .addSubJoint(j("Arm_L", id, 0F).addSubJoint(j("Hand_L", id, -0.8F).addSubJoint(j("Tool_L", id, -0.2F))));
        Joint root = j("Root", id, 0F).addSubJoint(j("Torso", id, 1.1F).addSubJoint(chest))
                .addSubJoint(j("Thigh_R", id, 1.1F).addSubJoint(j("Leg_R", id, -0.6F)))
                .addSubJoint(j("Thigh_L", id, 1.1F).addSubJoint(j("Leg_L", id, -0.6F)));
        return new WOMArmature("lycanth", root);
    });
    public static final Armatures.ArmatureAccessor<WOMArmature> LUPUS_REX = Armatures.ArmatureAccessor.create("wom", "entity/lupus_rex", () -> {
        int[] id = {0};
        Joint body = j("Body", id, 1.0F).addSubJoint(j("Head", id, 0.3F).addSubJoint(j("Tool_R", id, 0F)).addSubJoint(j("Tool_L", id, 0F)));
        for (String side : new String[]{"R", "L"}) {
            body.addSubJoint(j("Ilium_" + side, id, 0F).addSubJoint(j("Thigh_" + side, id, -0.2F).addSubJoint(j("Calf_" + side, id, -0.3F)
                    .addSubJoint(j("Leg_" + side, id, -0.3F).addSubJoint(j("Leg_" + side + "_IK", id, -0.2F))))));
        }
        return new WOMArmature("lupus_rex", j("Root", id, 0F).addSubJoint(body));
    });

    private static Joint j(String name, int[] id, float y) {
        return new Joint(name, id[0]++, OpenMatrix4f.createTranslation(0F, y, 0F));
    }

    /** A WOM creature armature whose hands (or jaws) hold tools at Tool_R and Tool_L. */
    public static class WOMArmature extends Armature implements ToolHolderArmature {
        public WOMArmature(String name, Joint root) {
            super(name, root);
        }

        @Override
        public Joint rightToolJoint() { return searchJointByName("Tool_R"); }

        @Override
        public Joint leftToolJoint() { return searchJointByName("Tool_L"); }
    }
}
