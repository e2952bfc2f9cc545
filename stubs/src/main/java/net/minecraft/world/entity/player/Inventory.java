// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.player.Inventory`: plain, only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public int f_35977_;

    public int m_6643_() { return f_35974_.size(); }
    public ItemStack m_8020_(int slot) { return f_35974_.get(slot); }
    public void m_6836_(int slot, ItemStack stack) { f_35974_.set(slot, stack); }
    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    /** As the game's, what fits is taken out of the given stack. */
    public boolean m_36054_(ItemStack stack) {
        for (int slot = 0; slot < f_35974_.size(); slot++) {
            if (f_35974_.get(slot).m_41619_()) {
                f_35974_.set(slot, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
        }
        return false;
    }
}
