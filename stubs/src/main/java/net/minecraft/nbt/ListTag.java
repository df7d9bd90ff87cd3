// Stand-in for Minecraft's ListTag: a list of tags that all have one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Equality comes from AbstractList, so any List with equal tags matches; the game's needs another
 * ListTag.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    @Override
    public Tag get(int i) { return list.get(i); }

    @Override
    public int size() { return list.size(); }

    @Override
    public Tag set(int i, Tag tag) { check(tag); return list.set(i, tag); }

    @Override
    public void add(int i, Tag tag) { check(tag); list.add(i, tag); }

    @Override
    public Tag remove(int i) {
        Tag removed = list.remove(i);
        if (list.isEmpty()) type = 0;
        return removed;
    }

    private void check(Tag tag) {
        if (type == 0) type = tag.m_7060_();
        else if (type != tag.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
    }

    @Override
    public byte m_7060_() { return 9; }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.m_6426_());
        return copy;
    }

    @Override
    public String m_7916_() { return toString(); }

    @Override
    public String toString() { return list.toString().replace(", ", ","); }
}
