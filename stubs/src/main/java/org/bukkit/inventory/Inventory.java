// Stands in for the server's API: slots of items, with the holder and title it was made with.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] contents;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    /** A new array of the stacks themselves, so that changing a stack changes the inventory. */
    public ItemStack[] getContents() {
        return contents.clone();
    }

    public boolean isEmpty() {
        return Arrays.stream(contents).allMatch(Objects::isNull);
    }

    /**
     * Fills like stacks up to 64 first, then empty slots, and gives back what did not fit, by the
     * index of the item it came from.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                    if (pass == 0 ? !items[i].isSimilar(contents[slot]) : contents[slot] != null) continue;
                    if (contents[slot] == null) {
                        contents[slot] = items[i].clone();
                        contents[slot].setAmount(0);
                    }
                    int moved = Math.min(amount, 64 - contents[slot].getAmount());
                    contents[slot].setAmount(contents[slot].getAmount() + moved);
                    amount -= moved;
                }
            }
            if (amount > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }
}
