package com.bl.resourcepacksettings.screen;

import com.bl.resourcepacksettings.Lang;
import com.bl.resourcepacksettings.PackImageSession;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * The files linked to one file (opened by a row's ⇄ button), each with its ON/OFF state; choosing one
 * goes back to the editor at that file.
 */
@Environment(EnvType.CLIENT)
public class RelatedFilesScreen extends class_437 {

    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_MUTED = 0xFFA0A0A0;
    private static final int COLOR_ON = 0xFF55FF55;
    private static final int COLOR_OFF = 0xFFFF5555;

    private final PackImageSettingsScreen owner;
    private final PackImageSession.PackImage file;
    private final List<PackImageSession.PackImage> related;
    /** Clicks within a short time after opening are ignored. */
    private final long openedAt = System.currentTimeMillis();

    public RelatedFilesScreen(PackImageSettingsScreen owner, PackImageSession.PackImage file,
                              List<PackImageSession.PackImage> related) {
        super(class_2561.method_43470(""));
        this.owner = owner;
        this.file = file;
        this.related = related;
    }

    @Override
    protected void method_25426() {
        FileChoiceList list = new FileChoiceList(this.field_22787, this.field_22789, this.field_22790 - 60 - 36, 60,
                this.owner::jumpToRelated);
        for (PackImageSession.PackImage target : this.related) {
            boolean on = this.owner.isEnabled(target);
            list.add(target, on ? "ON" : "OFF", on ? COLOR_ON : COLOR_OFF);
        }
        this.method_37063(list);
        this.method_37063(class_4185.method_46430(Lang.tr("Back", "戻る"), b -> this.owner.returnFromChild())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20).method_46431());
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // A click within 250 ms of opening is consumed, so the click on ⇄ does not also choose a file.
        if (System.currentTimeMillis() - this.openedAt < 250) return true;
        return super.method_25402(event, doubleClick);
    }

    @Override
    public void method_25419() {
        this.owner.returnFromChild();
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, Lang.tr("Related files", "関連ファイル"), this.field_22789 / 2, 12, COLOR_TEXT);
        graphics.method_25300(this.field_22793, this.file.fileName(), this.field_22789 / 2, 26, COLOR_TEXT);
        graphics.method_25300(this.field_22793, this.file.path(), this.field_22789 / 2, 38, COLOR_MUTED);
    }
}
