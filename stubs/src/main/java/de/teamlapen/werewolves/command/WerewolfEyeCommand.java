// Stand-in for Werewolves' WerewolfEyeCommand: plain, sets the player's eye type for the current form, bounded 0..max (no brigadier here).
package de.teamlapen.werewolves.command;

import de.teamlapen.werewolves.entities.player.werewolf.WerewolfPlayer;
import net.minecraft.world.entity.player.Player;

public class WerewolfEyeCommand {
    private final int max;

    private WerewolfEyeCommand(int max) {
        this.max = max;
    }

    public static WerewolfEyeCommand register() {
        return new WerewolfEyeCommand(8);
    }

    /** Runs "/werewolf-eye <type>": returns 1 when set, 0 when the type is outside 0..max. */
    public int run(Player player, int type) {
        if (type < 0 || type > max) return 0;
        WerewolfPlayer werewolf = WerewolfPlayer.get(player);
        werewolf.setEyeType(werewolf.getForm(), type);
        return 1;
    }
}
