// Stand-in for Minecraft 1.21.1's AbstractContainerMenu and Slot; data slots reach the client as shorts.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
    }

    protected Slot addSlot(Slot slot) {
        slot.menu = this;
        this.slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        this.dataSlots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return this.slots.get(index);
    }

    public void slotsChanged() {
    }

    public void sendDataTo(AbstractContainerMenu client) {
        for (int i = 0; i < this.dataSlots.size(); i++) {
            client.dataSlots.get(i).set((short)this.dataSlots.get(i).get());
        }
    }

    public static class Slot {
        private AbstractContainerMenu menu;
        private ItemStack item = ItemStack.EMPTY;

        public ItemStack getItem() {
            return this.item;
        }

        public void set(ItemStack item) {
            this.item = item;
            // Calls the owning menu's slotsChanged on every set; Minecraft's Slot.set writes to
            // its container and marks it changed.
            this.menu.slotsChanged();
        }
    }
}
