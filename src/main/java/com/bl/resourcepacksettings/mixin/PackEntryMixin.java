/*
 * Adds a square gear button at the right side of each pack row in the pack list and opens a
 * per-pack image settings screen when it is clicked. After the row draws itself, the gear is drawn
 * at the same spot that the hit test checks, so drawing and clicking always agree. A left click on
 * the gear looks up the row's pack and replaces the current screen with the settings screen, which
 * gets the old screen as its parent. The text width limit for the row's title and description is
 * reduced so the text stops before the gear.
 */
package com.bl.resourcepacksettings.mixin;

import com.bl.resourcepacksettings.ResourcePackSettingsClient;
import com.bl.resourcepacksettings.SettingsIcon;
import com.bl.resourcepacksettings.screen.PackImageSettingsScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_1109;
import net.minecraft.class_11909;
import net.minecraft.class_310;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_521;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds a settings gear button to every pack row in the pack selection screen.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_521.class_4271.class)
public abstract class PackEntryMixin {

    @Unique private static final int RPS$GEAR_SIZE = 16;
    /**
     * The gear plus a 4 px margin, so 20 px is taken from the text width.
     */
    @Unique private static final int RPS$RESERVED_WIDTH = RPS$GEAR_SIZE + 4;

    /**
     * Narrows the text width limit (157) used for the title and description so
     * the text does not run underneath the gear.
     */
    @ModifyConstant(method = {"method_31229", "method_31230"}, constant = @Constant(intValue = 157))
    private static int rps$reserveRoomForGear(int maxTextWidth) {
        // With the shown limit of 157 this returns 157 - 20 = 137.
        return maxTextWidth - RPS$RESERVED_WIDTH;
    }

    @Inject(method = "method_25343", at = @At("TAIL"))
    private void rps$renderGear(class_332 graphics, int mouseX, int mouseY, boolean hovered, float partialTick, CallbackInfo ci) {
        // Runs before the gear texture is drawn, on every frame the row renders.
        SettingsIcon.ensureRegistered();
        int x = rps$gearX();
        int y = rps$gearY();
        boolean over = rps$isOverGear(mouseX, mouseY);

        // Backdrop behind the gear: translucent dark when idle, translucent white on hover.
        int pad = 2;
        int backdrop = over ? 0x90FFFFFF : 0x50000000;
        // The backdrop extends 2 px past each side of the gear, giving a 20 x 20 square behind the
        // 16 x 16 icon.
        graphics.method_25294(x - pad, y - pad, x + RPS$GEAR_SIZE + pad, y + RPS$GEAR_SIZE + pad, backdrop);

        // Draw the gear icon on top of the backdrop.
        graphics.method_25290(
                class_10799.field_56883, ResourcePackSettingsClient.SETTINGS_BUTTON,
                x, y, 0.0F, 0.0F,
                RPS$GEAR_SIZE, RPS$GEAR_SIZE, RPS$GEAR_SIZE, RPS$GEAR_SIZE);
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void rps$openSettings(class_11909 event, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        // Ignores every button other than 0 and any click outside the gear, so those clicks fall
        // through to the row's normal handling.
        if (event.method_74245() != 0 || !rps$isOverGear((int) event.comp_4798(), (int) event.comp_4799())) {
            return;
        }

        class_521.class_4271 self = (class_521.class_4271) (Object) this;
        class_310 minecraft = class_310.method_1551();
        class_3283 repository = minecraft.method_1520();
        // If the repository returns no pack for this row, the click is left to the default
        // handling and nothing opens.
        class_3288 pack = repository.method_14449(self.method_48279());
        if (pack == null) {
            return;
        }

        minecraft.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        // Passed to the settings screen as its parent so it can return there.
        class_437 current = minecraft.field_1755;
        minecraft.method_1507(new PackImageSettingsScreen(current, pack));
        // Setting the return value cancels the rest of the original click handler, so the click is
        // consumed here.
        cir.setReturnValue(true);
    }

    @Unique
    private int rps$gearX() {
        class_521.class_4271 self = (class_521.class_4271) (Object) this;
        // The gear's right edge sits 2 px left of this value. For example, 300 gives x = 300 - 16
        // - 2 = 282, so the gear covers x 282 to 297.
        return self.method_73389() - RPS$GEAR_SIZE - 2;
    }

    @Unique
    private int rps$gearY() {
        class_521.class_4271 self = (class_521.class_4271) (Object) this;
        // The gear is placed 8 px below this value.
        return self.method_73382() + 8;
    }

    @Unique
    private boolean rps$isOverGear(int mouseX, int mouseY) {
        int x = rps$gearX();
        int y = rps$gearY();
        // The left and top edges are inclusive and the right and bottom edges are exclusive, so
        // exactly 16 x 16 pixels register as hits.
        return mouseX >= x && mouseX < x + RPS$GEAR_SIZE && mouseY >= y && mouseY < y + RPS$GEAR_SIZE;
    }
}
