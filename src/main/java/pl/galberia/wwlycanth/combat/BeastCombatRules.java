/*
 * Decides whether a player in Beast or Survivalist form uses the claw combo, and sends
 * rate-limited translated messages for a blocked weapon or for low stamina. shouldUseClawCombo
 * needs a combat form and no blocked item in either hand. isBlockedWeapon counts an Epic Fight
 * weapon capability, a projectile weapon, trident or shield, or a stack whose main-hand modifiers
 * from m_41638_ contain f_22281_. Each message kind has its own per-player tick map, so a weapon
 * message never delays a stamina message.
 */
package pl.galberia.wwlycanth.combat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TridentItem;

import pl.galberia.wwlycanth.client.WerewolfState;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/** Beast-specific Epic Fight input and weapon restrictions. */
public final class BeastCombatRules {
	private static final String BLOCKED_MESSAGE = "message.wwlycanth.beast_weapon_blocked";
	private static final String STAMINA_MESSAGE = "message.wwlycanth.beast_not_enough_stamina";
	private static final int MESSAGE_COOLDOWN_TICKS = 20;
	/**
	 * Keyed by player UUID, holding the tick of the last message sent; this class only overwrites
	 * entries and never removes them.
	 */
	private static final Map<UUID, Integer> LAST_WEAPON_MESSAGE_TICK = new ConcurrentHashMap<>();
	private static final Map<UUID, Integer> LAST_STAMINA_MESSAGE_TICK = new ConcurrentHashMap<>();

	private BeastCombatRules() {
	}

	public static boolean isBeast(Player player) {
		return player != null && WerewolfState.isBeast(player);
	}

	public static boolean isSurvivalist(Player player) {
		return player != null && WerewolfState.isSurvivalist(player);
	}

	public static boolean isCombatForm(Player player) {
		return isBeast(player) || isSurvivalist(player);
	}

	public static boolean isBlockedWeapon(ItemStack stack) {
		if (stack == null || stack.m_41619_()) {
			return false;
		}
		CapabilityItem capability = EpicFightCapabilities.getItemStackCapability(stack);
		// A capability that is present, non-empty and outside the NOT_WEAPON category marks the
		// stack as a weapon without the checks below.
		if (capability != null && !capability.isEmpty() && capability.getWeaponCategory() != CapabilityItem.WeaponCategories.NOT_WEAPON) {
			return true;
		}
		if (stack.m_41720_() instanceof ProjectileWeaponItem || stack.m_41720_() instanceof TridentItem || stack.m_41720_() instanceof ShieldItem) {
			return true;
		}
		// Treat modded swords/axes whose damage is still encoded as vanilla weapon attributes as real swords.
		return stack.m_41638_(EquipmentSlot.MAINHAND).containsKey(Attributes.f_22281_);
	}

	/**
	 * A blocked item in either hand disables the claw combo, not only one in the main hand.
	 */
	public static boolean hasBlockedWeapon(Player player) {
		return player != null && (isBlockedWeapon(player.m_21205_()) || isBlockedWeapon(player.m_21206_()));
	}

	public static boolean shouldUseClawCombo(Player player) {
		return isCombatForm(player) && !hasBlockedWeapon(player);
	}

	public static void notifyWeaponBlocked(Player player) {
		notifyRateLimited(player, BLOCKED_MESSAGE, LAST_WEAPON_MESSAGE_TICK);
	}

	public static void notifyNotEnoughStamina(Player player) {
		notifyRateLimited(player, STAMINA_MESSAGE, LAST_STAMINA_MESSAGE_TICK);
	}

	/**
	 * Sends at most one message per player and map every 20 ticks: last 100, now 115 gives elapsed
	 * 15 and is skipped, while now 120 gives 20 and is sent.
	 */
	private static void notifyRateLimited(Player player, String translationKey, Map<UUID, Integer> lastMessageTicks) {
		if (player == null) {
			return;
		}
		int now = player.f_19797_;
		Integer last = lastMessageTicks.get(player.m_20148_());
		if (last != null) {
			int elapsed = now - last;
			// A stored tick above now gives a negative elapsed value, which does not count as
			// cooling down, so the message is sent and the stored tick replaced.
			if (elapsed >= 0 && elapsed < MESSAGE_COOLDOWN_TICKS) {
				return;
			}
		}
		// The tick is stored only when a message actually goes out, so suppressed calls do not
		// extend the cooldown.
		lastMessageTicks.put(player.m_20148_(), now);
		player.m_5661_(Component.m_237115_(translationKey), true);
	}
}
