// Stand-in for Minecraft's TridentItem: a trident, readied while used.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.SPEAR; }

    @Override
    public int m_8105_(ItemStack stack) { return 72000; }
}
