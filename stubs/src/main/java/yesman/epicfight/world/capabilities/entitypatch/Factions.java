// Stand-in for Epic Fight's Factions: the faction a mob patch belongs to.
package yesman.epicfight.world.capabilities.entitypatch;

public enum Factions {
    NEUTRAL, UNDEAD, VILLAGER, ILLAGER
}
