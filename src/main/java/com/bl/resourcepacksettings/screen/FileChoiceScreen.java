package com.bl.resourcepacksettings.screen;

import com.bl.resourcepacksettings.Lang;
import com.bl.resourcepacksettings.PackImageSession;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;

/**
 * A child screen of the editor that lists pack files, each with its name, its path and one detail
 * line. Choosing a file goes back to the editor at that file; Back or Esc goes back to the editor.
 */
@Environment(EnvType.CLIENT)
abstract class FileChoiceScreen extends class_437 {

    private static final int ROW_HEIGHT = 40;
    private static final int COLOR_NAME = 0xFFFFFFFF;
    private static final int COLOR_PATH = 0xFF808080;
    private static final int COLOR_HOVER = 0x30FFFFFF;

    protected final PackImageSettingsScreen owner;
    /** The list starts below the screen's own header lines. */
    private final int listTop;
    /** Clicks within a short time after opening are ignored. */
    private final long openedAt = System.currentTimeMillis();

    FileChoiceScreen(PackImageSettingsScreen owner, int listTop) {
        super(class_2561.method_43470(""));
        this.owner = owner;
        this.listTop = listTop;
    }

    /** Adds the screen's files to the list. */
    protected abstract void addRows(FileList list);

    @Override
    protected void method_25426() {
        FileList list = new FileList(this.field_22787, this.field_22789, this.field_22790 - this.listTop - 36, this.listTop);
        addRows(list);
        this.method_37063(list);
        this.method_37063(class_4185.method_46430(Lang.tr("Back", "戻る"), b -> this.owner.returnFromChild())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20).method_46431());
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // A click within 250 ms of opening is consumed, so the click that opened this screen does not
        // also choose a file.
        if (System.currentTimeMillis() - this.openedAt < 250) return true;
        return super.method_25402(event, doubleClick);
    }

    @Override
    public void method_25419() {
        this.owner.returnFromChild();
    }

    @Environment(EnvType.CLIENT)
    class FileList extends class_4280<FileList.Entry> {

        FileList(class_310 minecraft, int width, int height, int y) {
            super(minecraft, width, height, y, ROW_HEIGHT);
        }

        void add(PackImageSession.PackImage file, String detail, int detailColor) {
            this.method_73370(new Entry(file, detail, detailColor), ROW_HEIGHT);
        }

        @Override
        public int method_25322() {
            // The same width as the editor's rows.
            return Math.min(this.method_25368() - 20, 340);
        }

        @Environment(EnvType.CLIENT)
        class Entry extends class_4280.class_4281<Entry> {
            private final PackImageSession.PackImage file;
            private final String detail;
            private final int detailColor;

            Entry(PackImageSession.PackImage file, String detail, int detailColor) {
                this.file = file;
                this.detail = detail;
                this.detailColor = detailColor;
            }

            @Override
            public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                int x = this.method_73380();
                int y = this.method_73382();
                if (hovered) {
                    graphics.method_25294(x, y, this.method_73389(), this.method_73386(), COLOR_HOVER);
                }
                class_327 font = class_310.method_1551().field_1772;
                int width = this.method_73389() - x - 8;
                graphics.method_25303(font, font.method_27523(file.fileName(), width), x + 4, y + 2, COLOR_NAME);
                graphics.method_25303(font, font.method_27523(file.path(), width), x + 4, y + 13, COLOR_PATH);
                graphics.method_25303(font, font.method_27523(detail, width), x + 4, y + 24, detailColor);
            }

            @Override
            public boolean method_25402(class_11909 event, boolean doubleClick) {
                if (event.method_74245() != 0) {
                    return false;
                }
                class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                owner.jumpToRelated(file);
                return true;
            }

            @Override
            public class_2561 method_37006() {
                return class_2561.method_43470(file.fileName() + ", " + file.path() + ", " + detail);
            }
        }
    }
}
