/*
 * Stores reader display settings as plain ints, starting at theme 3, font 4, text size 16 and
 * orientation 2; the setters accept any value without range checks.
 */
package app.userdata;

public final class EBookData {

    private int themeNum = 3;
    private int fontNum = 4; // 4
    private int textSize = 16;
    private int orientation = 2;

    public int getFontNum() {
        return fontNum;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getThemeNum() {
        return themeNum;
    }

    public void setFontNum(int fontNum) {
        this.fontNum = fontNum;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setThemeNum(int themeNum) {
        this.themeNum = themeNum;
    }

}
