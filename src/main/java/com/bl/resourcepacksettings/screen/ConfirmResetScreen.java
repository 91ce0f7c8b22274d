/*
 * Asks the user to confirm resetting all of a pack's files to ON before doing it. Both buttons,
 * and closing the screen, hand control back to the owning editor: Cancel and close call
 * returnFromChild, and Reset calls performReset. Clicks that arrive within 250 ms of opening are
 * swallowed.
 */
package com.bl.resourcepacksettings.screen;

import com.bl.resourcepacksettings.Lang;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Small "reset everything to ON?" confirmation opened from the editor.
 */
@Environment(EnvType.CLIENT)
public class ConfirmResetScreen extends class_437 {

    /**
     * The editor that opened this screen and that receives the user's choice.
     */
    private final PackImageSettingsScreen owner;
    /** Clicks within a short time after opening are ignored. */
    private final long openedAt = System.currentTimeMillis();

    public ConfirmResetScreen(PackImageSettingsScreen owner) {
        // The title is empty because render draws the prompt text itself.
        super(class_2561.method_43470(""));
        this.owner = owner;
    }

    @Override
    protected void method_25426() {
        // Two 150 px buttons are centred with a 10 px gap between them. On a 400 px wide screen
        // they span 45 to 195 and 205 to 355.
        int buttonY = this.field_22790 / 2 + 20;
        this.method_37063(class_4185.method_46430(Lang.tr("Cancel", "キャンセル"),
                        b -> this.owner.returnFromChild())
                .method_46434(this.field_22789 / 2 - 155, buttonY, 150, 20).method_46431());
        this.method_37063(class_4185.method_46430(Lang.tr("Reset everything", "リセットする"),
                        b -> this.owner.performReset())
                .method_46434(this.field_22789 / 2 + 5, buttonY, 150, 20).method_46431());
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // Returning true marks an early click as handled, so no button receives it.
        if (System.currentTimeMillis() - this.openedAt < 250) return true;
        return super.method_25402(event, doubleClick);
    }

    @Override
    public void method_25419() {
        // Return to the editor without resetting.
        this.owner.returnFromChild();
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The default rendering is drawn first so the prompt lines appear on top of it.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, Lang.tr("Reset all files in this pack to ON?",
                        "このパックの全ファイルをONに戻します。"), this.field_22789 / 2, this.field_22790 / 2 - 24, 0xFFFFFFFF);
        graphics.method_27534(this.field_22793, Lang.tr("This cannot be undone.", "リセットしますか？(元に戻せません)"), this.field_22789 / 2,
                this.field_22790 / 2 - 10, 0xFFA0A0A0);
    }
}
