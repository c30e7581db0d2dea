// Stand-in for Minecraft 1.12.2's net.minecraft.inventory.EntityEquipmentSlot.
package net.minecraft.inventory;

public enum EntityEquipmentSlot {
    MAINHAND
}
