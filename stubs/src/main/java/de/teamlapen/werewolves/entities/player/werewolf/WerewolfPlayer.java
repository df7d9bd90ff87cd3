// Stand-in for Werewolves' WerewolfPlayer capability: plain, the form and per-form appearance that WerewolfState reads by reflection;
// a change on a server player is synced to its client copy (same UUID in the client level); none for a removed player.
package de.teamlapen.werewolves.entities.player.werewolf;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public class WerewolfPlayer {
    private static final Map<Player, WerewolfPlayer> CAPS = new WeakHashMap<>();
    private final Player player;
    private WerewolfForm form = WerewolfForm.NONE;
    private final Map<WerewolfForm, Integer> skinTypes = new HashMap<>();
    private final Map<WerewolfForm, Integer> eyeTypes = new HashMap<>();
    private final Map<WerewolfForm, Boolean> glowingEyes = new HashMap<>();

    private WerewolfPlayer(Player player) {
        this.player = player;
    }

    /** A removed player's capabilities are invalidated (as Forge does on removal): none to get. */
    public static synchronized WerewolfPlayer get(Player player) {
        if (player.m_213877_()) throw new IllegalStateException("No werewolf player capability for removed " + player);
        return CAPS.computeIfAbsent(player, WerewolfPlayer::new);
    }

    public WerewolfForm getForm() { return form; }
    public int getSkinType(WerewolfForm form) { return skinTypes.getOrDefault(form, 0); }
    public int getEyeType(WerewolfForm form) { return eyeTypes.getOrDefault(form, 0); }
    public boolean hasGlowingEyes(WerewolfForm form) { return glowingEyes.getOrDefault(form, false); }

    public void setForm(WerewolfForm form) { this.form = form; sync(); }
    public void setSkinType(WerewolfForm form, int type) { skinTypes.put(form, type); sync(); }
    public void setEyeType(WerewolfForm form, int type) { eyeTypes.put(form, type); sync(); }
    public void setGlowingEyes(WerewolfForm form, boolean glowing) { glowingEyes.put(form, glowing); sync(); }

    private void sync() {
        Minecraft mc = Minecraft.m_91087_();
        if (player.m_9236_() == null || player.m_9236_().m_5776_() || mc == null || mc.f_91073_ == null) return;
        for (Player copy : mc.f_91073_.m_6907_()) {
            if (copy != player && copy.m_20148_().equals(player.m_20148_())) {
                WerewolfPlayer client = get(copy);
                client.form = form;
                client.skinTypes.putAll(skinTypes);
                client.eyeTypes.putAll(eyeTypes);
                client.glowingEyes.putAll(glowingEyes);
            }
        }
    }
}
