// Stand-in for Minecraft 1.12.2's net.minecraft.entity.EntityLivingBase: a living entity with equipment and potion effects.
package net.minecraft.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    private final Map<Potion, PotionEffect> activePotionsMap = new LinkedHashMap<Potion, PotionEffect>();
    private final Map<EntityEquipmentSlot, ItemStack> equipment =
            new EnumMap<EntityEquipmentSlot, ItemStack>(EntityEquipmentSlot.class);

    public EntityLivingBase(World world) {
        super(world);
    }

    /** getItemStackFromSlot: an empty stack when nothing is there */
    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        ItemStack stack = equipment.get(slot);
        return stack == null ? new ItemStack(Items.field_190931_a) : stack;
    }

    /** setItemStackToSlot */
    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** addPotionEffect: replaces the effect of the same potion */
    public void func_70690_d(PotionEffect effect) {
        activePotionsMap.put(effect.func_188419_a(), effect);
    }

    /** onUpdate: potion effects wear off */
    @Override
    public void func_70071_h_() {
        activePotionsMap.values().removeIf(effect -> !effect.func_76455_a(this));
    }

    /** getActivePotionEffects */
    public Collection<PotionEffect> func_70651_bq() {
        return activePotionsMap.values();
    }
}
