// Stand-in for Epic Fight's EpicFightSkills: the built-in skills the stand-in gives players.
package yesman.epicfight.gameasset;

import yesman.epicfight.skill.BasicAttack;

public final class EpicFightSkills {
    public static final BasicAttack BASIC_ATTACK = new BasicAttack();

    private EpicFightSkills() {
    }
}
