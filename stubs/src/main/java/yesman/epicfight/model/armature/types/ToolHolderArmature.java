// Stand-in for Epic Fight's ToolHolderArmature: an armature with joints that hold the tools of both hands.
package yesman.epicfight.model.armature.types;

import yesman.epicfight.api.animation.Joint;

public interface ToolHolderArmature {
    Joint leftToolJoint();

    Joint rightToolJoint();
}
