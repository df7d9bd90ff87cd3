// Stand-in for Vampirism lib's ScrollableArrayTextComponentList: plain, a widget holding (value, label) entries; a click passes the value on.
package de.teamlapen.lib.lib.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import org.apache.commons.lang3.tuple.Pair;

public class ScrollableArrayTextComponentList extends AbstractWidget {
    private List<Pair<Integer, Component>> items = new ArrayList<>();
    private final Consumer<Integer> onClick;

    public ScrollableArrayTextComponentList(int x, int y, int width, int height, List<Pair<Integer, Component>> items, Consumer<Integer> onClick) {
        super(x, y, width, height, Component.m_237113_(""));
        this.items = items;
        this.onClick = onClick;
    }

    public void setItems(List<Pair<Integer, Component>> items) {
        this.items = new ArrayList<>(items);
    }

    public List<Pair<Integer, Component>> getItems() {
        return items;
    }

    /** Clicks the entry at the given row. */
    public void clickItem(int row) {
        onClick.accept(items.get(row).getLeft());
    }
}
