/*
 * Decides whether a rider may bite from a Werewolf Minion. getAuthorizedMount returns the vehicle
 * only when it is a saddled WerewolfMinionMount whose m_6688_ is the rider and whom
 * WerewolfMinionProtection reports as owned by the rider; otherwise it returns null.
 * handsAllowBite rejects the bite while m_6117_ is true or while either hand holds an item that
 * reserves right click. That check looks at the stack's use animation first, then at a reflective
 * override test cached per item class.
 */
package pl.galberia.wwlycanth.combat;

import de.teamlapen.werewolves.entities.minion.WerewolfMinionEntity;

import java.lang.reflect.Method;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import pl.galberia.wwlycanth.minion.WerewolfMinionMount;

/** Ownership and hand checks for the mounted Werewolf Minion bridge. */
public final class MountedBiteRules {
	/**
	 * Computed once per item class; true when any of the three public method signatures is
	 * declared by a class other than Item itself.
	 */
	private static final ClassValue<Boolean> HAS_RIGHT_CLICK_BEHAVIOR = new ClassValue<>() {
		@Override
		protected Boolean computeValue(Class<?> itemClass) {
			return overridesItemMethod(itemClass, "m_7203_", Level.class, Player.class, InteractionHand.class)
				|| overridesItemMethod(itemClass, "m_6225_", UseOnContext.class)
				|| overridesItemMethod(itemClass, "m_6880_", ItemStack.class, Player.class,
					LivingEntity.class, InteractionHand.class);
		}
	};

	private MountedBiteRules() {
	}

	public static WerewolfMinionEntity getAuthorizedMount(Player rider) {
		if (rider == null) {
			return null;
		}
		Entity vehicle = rider.m_20202_();
		if (!(vehicle instanceof WerewolfMinionEntity minion)
			|| !(minion instanceof WerewolfMinionMount mount)
			|| !mount.wwlycanth$isSaddled()
			|| minion.m_6688_() != rider
			|| !WerewolfMinionProtection.isOwnedWerewolfMinion(rider, minion)) {
			return null;
		}
		return minion;
	}

	public static boolean handsAllowBite(Player rider) {
		return rider != null
			&& !rider.m_6117_()
			&& !reservesRightClick(rider.m_21205_())
			&& !reservesRightClick(rider.m_21206_());
	}

	public static boolean reservesRightClick(ItemStack stack) {
		if (stack == null || stack.m_41619_()) {
			return false;
		}
		// Any item with a use animation other than NONE reserves right click without the
		// reflective check.
		if (stack.m_41780_() != UseAnim.NONE) {
			return true;
		}
		return HAS_RIGHT_CLICK_BEHAVIOR.get(stack.m_41720_().getClass());
	}

	private static boolean overridesItemMethod(Class<?> itemClass, String name, Class<?>... parameterTypes) {
		try {
			Method method = itemClass.getMethod(name, parameterTypes);
			// getMethod also finds inherited public methods, so a class that keeps Item's own
			// version resolves to Item and counts as not overriding.
			return method.getDeclaringClass() != Item.class;
		} catch (NoSuchMethodException exception) {
			// A method that cannot be found is treated as an override, so the item still reserves
			// right click and the bite is refused.
			return true;
		}
	}
}
