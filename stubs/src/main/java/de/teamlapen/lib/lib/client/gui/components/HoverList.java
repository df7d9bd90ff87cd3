// Stand-in for Vampirism lib's HoverList: plain, a list whose entries report clicks and hovers by value.
package de.teamlapen.lib.lib.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import org.apache.commons.lang3.tuple.Pair;

public class HoverList extends ScrollableArrayTextComponentList {
    private final BiConsumer<Integer, Boolean> onHover;

    private HoverList(int x, int y, int width, int height, List<Pair<Integer, Component>> items, Consumer<Integer> onClick, BiConsumer<Integer, Boolean> onHover) {
        super(x, y, width, height, items, onClick);
        this.onHover = onHover;
    }

    public static Builder builder(int x, int y, int width, int height) {
        return new Builder(x, y, width, height);
    }

    public static class Builder {
        private final int x, y, width, height;
        private final List<Pair<Integer, Component>> items = new ArrayList<>();
        private Consumer<Integer> onClick = v -> {};
        private BiConsumer<Integer, Boolean> onHover = (v, h) -> {};

        private Builder(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        /** Entries numbered 0.. in list order, with the click and hover handlers. */
        public Builder componentsWithClickAndHover(List<Component> components, Consumer<Integer> onClick, BiConsumer<Integer, Boolean> onHover) {
            for (int i = 0; i < components.size(); i++) items.add(Pair.of(i, components.get(i)));
            this.onClick = onClick;
            this.onHover = onHover;
            return this;
        }

        public HoverList build() {
            return new HoverList(x, y, width, height, items, onClick, onHover);
        }
    }
}
