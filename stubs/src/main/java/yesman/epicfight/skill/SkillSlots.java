// Stand-in for Epic Fight's SkillSlots: a player's skill slots.
package yesman.epicfight.skill;

public enum SkillSlots {
    BASIC_ATTACK, GUARD, DODGE, WEAPON_INNATE, WEAPON_PASSIVE
}
