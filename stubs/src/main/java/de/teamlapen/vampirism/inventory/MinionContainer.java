// Stand-in for Vampirism's MinionContainer: plain, the minion's slots (main hand, inventory, offhand) with one item selector each.
package de.teamlapen.vampirism.inventory;

import de.teamlapen.vampirism.entity.minion.MinionEntity;
import java.util.List;
import java.util.function.BiPredicate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

public class MinionContainer {
    public static final int OFF_HAND = 2;
    private final MinionEntity<?> minion;
    private final List<BiPredicate<MinionEntity<?>, ItemStack>> selectors = createSelectors();

    public MinionContainer(MinionEntity<?> minion) {
        this.minion = minion;
    }

    private static List<BiPredicate<MinionEntity<?>, ItemStack>> createSelectors() {
        return List.of(
                (minion, stack) -> true,
                (minion, stack) -> true,
                (minion, stack) -> stack.m_41619_() || stack.m_41720_() instanceof ShieldItem);
    }

    /** Whether the item may go into the given slot. */
    public boolean mayPlace(int slot, ItemStack stack) {
        return selectors.get(slot).test(minion, stack);
    }
}
