// Stand-in for Minecraft's Items: the vanilla items the mod and the jobs use.
package net.minecraft.world.item;

public class Items {
    public static final Item f_41852_ = new Item(new Item.Properties());
    public static final Item f_42450_ = new Item(new Item.Properties().m_41487_(1));
    public static final Item f_42383_ = new SwordItem(6.0F, -2.4F, new Item.Properties().m_41503_(250));
    public static final Item f_42411_ = new BowItem(new Item.Properties().m_41503_(384));
    public static final Item f_42713_ = new TridentItem(new Item.Properties().m_41503_(250));
    public static final Item f_42740_ = new ShieldItem(new Item.Properties().m_41503_(336));
}
