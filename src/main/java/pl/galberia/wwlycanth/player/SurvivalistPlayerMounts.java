/*
 * Static helpers over the SurvivalistPlayerMount flag: they read and write it, decide whether a
 * player can be ridden or can ride, and remove the saddle while handing the item back. A player
 * that does not implement the interface reads as unsaddled and ignores writes.
 */
package pl.galberia.wwlycanth.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import pl.galberia.wwlycanth.client.WerewolfState;

public final class SurvivalistPlayerMounts {
    private SurvivalistPlayerMounts() {
    }

    public static boolean isSaddled(Player player) {
        return player instanceof SurvivalistPlayerMount mount && mount.wwlycanth$isSurvivalistSaddled();
    }

    /**
     * A player counts as rideable only when all three hold: m_6084_ is true, the saddle flag is
     * set, and WerewolfState.isSurvivalist accepts them. A null player short-circuits to false.
     */
    public static boolean isRideable(Player player) {
        return player != null
                && player.m_6084_()
                && isSaddled(player)
                && WerewolfState.isSurvivalist(player);
    }

    /**
     * Rejects null players, players where m_6084_ is false or m_5833_ is true, and any player
     * whose form is BEAST or SURVIVALIST, so a player in either form is never taken as a rider.
     */
    public static boolean isEligibleRider(Player player) {
        if (player == null || !player.m_6084_() || player.m_5833_()) {
            return false;
        }

        WerewolfState.Form form = WerewolfState.getForm(player);
        return form != WerewolfState.Form.BEAST && form != WerewolfState.Form.SURVIVALIST;
    }

    public static void setSaddled(Player player, boolean saddled) {
        if (player instanceof SurvivalistPlayerMount mount) {
            mount.wwlycanth$setSurvivalistSaddled(saddled);
        }
    }

    public static void removeAndReturnSaddle(Player player) {
        // Does nothing when m_5776_ reports true for the player's level or no saddle is set, so
        // the item is handed back at most once per saddling.
        if (player == null || player.m_9236_().m_5776_() || !isSaddled(player)) {
            return;
        }

        player.m_20153_();
        setSaddled(player, false);
        // Players in creative-style build mode do not get the saddle back.
        if (!player.m_150110_().f_35937_) {
            ItemStack returnedSaddle = new ItemStack(Items.f_42450_);
            // When m_36356_ returns false, the same stack is passed to m_36176_ instead.
            if (!player.m_36356_(returnedSaddle)) {
                player.m_36176_(returnedSaddle, false);
            }
        }
    }
}
