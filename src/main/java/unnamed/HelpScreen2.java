package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * About/help screen. Scrolls the "ABOUT" text and two logo images
 * inside the help frame.
 */
public final class HelpScreen2 implements Screen {
    /** Help frame image. */
    public Image frame;

    /** Inner margin of the help frame, read from its layout data. */
    public int margin;

    /** Wrapped text lines for each paragraph of the ABOUT text. */
    public String[][] lines;

    /** Top-left X of the text column. */
    public int textX;

    /** Top-left Y of the text column. */
    public int textY;

    /** Current scroll offset of the text. */
    public int scrollY = 0;

    /** Scroll speed in pixels per tick (changed by key input). */
    public int scrollSpeed = 2;

    /** Minimum scroll offset before the text restarts. */
    public int bottomLimit;

    /** Logo drawn after the first paragraph. */
    public Image studioLogo;

    /** Logo drawn after the second paragraph. */
    public Image operatorLogo;

    /** Screen the "back" key returns to. */
    public Screen parent;

    public HelpScreen2(Screen parent) {
        this.parent = parent;
    }

    /**
     * Paints background, board, title and help frame, the clipped scrolling
     * text with the two logos, and the back label.
     */
    public final void paint(Graphics g) {
        g.drawImage(Resources.backgroundImage, 0, 0, 0);
        // Board and frame are centred on screen.
        g.drawImage(Resources.boardSprite.image, GameCanvas.getScreenWidth() >> 1, GameCanvas.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(Resources.titleImage, GameCanvas.getScreenWidth() >> 1, 0, Graphics.HCENTER | Graphics.TOP); // Title at the top of the screen
        g.drawImage(frame, GameCanvas.getScreenWidth() >> 1, GameCanvas.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);

        // Clips to the frame's inner area so lines scrolled past its edges are cut off.
        g.setClip(textX, textY, frame.getWidth() - 2 * margin, frame.getHeight() - 2 * margin);
        int positionY = textY + scrollY;
        // Exactly three paragraphs are drawn: ABOUT needs at least two '|' separators, and any
        // further paragraphs are not shown.
        for (int i = 0; i < lines[0].length; i++) {
            GameCanvas.drawMarkupText(g, lines[0][i], GameCanvas.getScreenWidth() >> 1, positionY, Graphics.HCENTER | Graphics.TOP);
            positionY += Resources.REGULAR_FONT.lineHeight();
        }

        g.drawImage(studioLogo, GameCanvas.getScreenWidth() >> 1, positionY, Graphics.HCENTER | Graphics.TOP);
        positionY += studioLogo.getHeight();
        for (int i = 0; i < lines[1].length; i++) {
            GameCanvas.drawMarkupText(g, lines[1][i], GameCanvas.getScreenWidth() >> 1, positionY, Graphics.HCENTER | Graphics.TOP);
            positionY += Resources.REGULAR_FONT.lineHeight();
        }

        g.drawImage(operatorLogo, GameCanvas.getScreenWidth() >> 1, positionY, Graphics.HCENTER | Graphics.TOP);
        positionY += operatorLogo.getHeight();
        for (int i = 0; i < lines[2].length; i++) {
            GameCanvas.drawMarkupText(g, lines[2][i], GameCanvas.getScreenWidth() >> 1, positionY, Graphics.HCENTER | Graphics.TOP);
            positionY += Resources.REGULAR_FONT.lineHeight();
        }

        // Restores the full-screen clip so the back label is not cut by the frame clip.
        g.setClip(0, 0, GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight());
        GameCanvas.drawMarkupText(g, LocaleManager.translate("CMD_BACK"), GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight(), Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Tick-based scrolling: decrements scroll Y by scrollSpeed;
     * when below bottom limit, resets to top. Eases speed toward 2.
     */
    public final void update() {
        // Runs every 100 ms, so the resting speed of 2 scrolls 20 pixels per second. A negative
        // speed moves the text down.
        scrollY -= scrollSpeed;
        if (scrollSpeed != 2) {
            scrollSpeed = ImageUtil.moveToward(scrollSpeed, 2, 3);
        }

        // bottomLimit is minus the total content height, so the text restarts once its last line
        // has left the top; restarting at the frame height brings it in again from the bottom.
        if (scrollY < bottomLimit) {
            scrollY = frame.getHeight();
        }
    }

    /** No-op. */
    public final void stop() {}

    /**
     * Loads the frame and logo images, splits the "ABOUT" text on '|',
     * wraps each paragraph to the frame's inner width and computes the layout.
     */
    public final void init() {
        if (Resources.helpFrame == null) {
            Resources.helpFrame = ResourceLoader.loadImage("/help.png");
        }
        frame = Resources.helpFrame;

        // Loaded on every init, unlike the frame image cached in Resources.
        operatorLogo = ResourceLoader.loadImage("/operator.png");
        studioLogo = ResourceLoader.loadImage("/mrd.png");

        // Frame layout data gives the inner margin
        byte[] layoutData = ResourceLoader.loadBytes("/help.ebin");
        margin = new Sprite2(frame, layoutData).getWidth(0);

        String[] paragraphs = ArabicText.split('|', LocaleManager.translate("ABOUT"));
        lines = new String[paragraphs.length][];

        int boundaryW = frame.getWidth() - 2 * margin;
        for (int i = 0; i < paragraphs.length; i++) {
            Vector wrapResults = GameCanvas.wrapText(null, paragraphs[i], boundaryW, Resources.REGULAR_FONT);
            lines[i] = new String[wrapResults.size()];
            wrapResults.copyInto(lines[i]);
            // Together with the logos below, this adds up minus the content height: 10 lines of 12
            // pixels and logos 40 and 30 high give -190.
            bottomLimit -= Resources.REGULAR_FONT.lineHeight() * wrapResults.size();
        }

        textX = ((GameCanvas.getScreenWidth() - frame.getWidth()) >> 1) + margin;
        textY = ((GameCanvas.getScreenHeight() - frame.getHeight()) >> 1) + margin;
        bottomLimit -= operatorLogo.getHeight() + studioLogo.getHeight();
        // The text starts one frame height below its column top, just outside the visible area.
        scrollY = frame.getHeight();
    }

    /**
     * Key mapping: -7 returns to the parent screen, -2 speeds up scrolling, -1 slows it.
     */
    public final void keyPressed(int keyCode) {
        int action = KeyMapper.mapKey(keyCode);
        switch (action) {
            case -7: // Back
                SceneLoop.getInstance().setScene(parent);
                break;
            // Each press changes the speed by 8; update() then eases it back toward 2.
            case -2:
                scrollSpeed += 8;
                break;
            case -1:
                scrollSpeed -= 8;
                break;
        }
    }

    /** No-op. */
    public final void keyReleased(int keyCode) {}

    /** No-op. */
    public final void keyRepeated(int keyCode) {}

    /** Tick period in ms (100). */
    public final long getTime() { return 100L; }
}
