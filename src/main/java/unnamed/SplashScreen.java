package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

/**
 * Startup sequence.
 * - State -1: sound on / off prompt.
 * - State  0: first logo screen.
 * - State  1: second logo screen.
 * - States 2–4: board and title slide in, then loading.
 */
public final class SplashScreen implements Screen {
    // Slide animation values
    public int slideX;
    public int screenHeight;
    public int boardStopX;
    public int titleStopX;

    // Title slide values
    public int titleX;
    public int titleY;
    public int titleHalfHeight;

    // Images
    public Image boardImage;
    public Image titleImage;
    public Image operatorImage;
    public Image studioImage;
    public Image currentImage;

    // Background colour behind the logo
    public int bgColor;

    // Animation state
    public int state;
    public boolean animating = true;
    public int barColor = 0;
    public int barOffset;
    public int barY;
    public SoundPlayer jingle;

    /**
     * Key handler: in state -1 answers the sound prompt; in states 0 and 1
     * keys -5, -6 and -7 skip the logos (state 2).
     */
    public final void keyPressed(int keyCode) {
        // -5 and -6 answer yes and -7 answers no; either answer stores SOUND and moves on to the
        // first logo.
        int action = KeyMapper.mapKey(keyCode);
        if (state == -1) {
            if (action == -5 || action == -6) {
                // Yes : enable sound
                PrefsStore.getInstance().putBoolean(true, "SOUND");
                PrefsStore.getInstance().flush();
                state = 0;
            } else if (action == -7) {
                // No : disable sound
                PrefsStore.getInstance().putBoolean(false, "SOUND");
                PrefsStore.getInstance().flush();
                state = 0;
            }
        } else if (state < 2) {
            // Skipping jumps straight to state 2 and leaves the logo bars at their current values.
            if (action == -5 || action == -6 || action == -7) {
                state = 2;
            }
        }
    }

    /** Key-released stub. */
    public final void keyReleased(int keyCode) {}

    /** Key-repeated stub. */
    public final void keyRepeated(int keyCode) {}

    /** Tick period in ms (40). */
    public final long getTime() { return 40L; }

    /**
     * Animation loop. Each state advances a phase:
     * States 0 and 1: a logo is uncovered by two bars, then covered again.
     * State  2: board and title slide in.
     * State  3: title moves up.
     * State  4: opens the pause menu if a game is saved, else the main menu.
     */
    public final void update() {
        switch (state) {
            case 0:
            case 1:
                if (animating) {
                    // A growing barOffset pushes both bars away from the centre and uncovers the
                    // logo.
                    barOffset = ImageUtil.moveToward(barOffset, GameCanvas.getScreenHeight() >> 1, 10);
                    if (barOffset >= GameCanvas.getScreenHeight() >> 1) {
                        // Clamped so that the bars end exactly off screen at half the height.
                        barOffset = GameCanvas.getScreenHeight() >> 1;
                        animating = false;
                        // Colour of the closing bars: white after the first logo to match the
                        // second logo's white background, black after the second to match the
                        // black fill of states 2-4.
                        barColor = state == 0 ? 0xFFFFFF : 0;
                        try {
                            // Sleeping inside the tick holds the fully shown logo for 1.5 seconds
                            // and blocks the loop meanwhile.
                            Thread.sleep(1500L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        return;
                    }
                } else {
                    // The extra -1 lets the value fall below 0, which is what the exit test below
                    // checks for.
                    barOffset = ImageUtil.moveToward(barOffset, 0, 4) - 1;
                    if (barOffset < 0) {
                        animating = true;
                        if (state == 0) {
                            // Play the sound with the second logo
                            if (jingle != null && PrefsStore.getInstance().getBoolean("SOUND", false)) {
                                jingle.play();
                            }
                            state = 1;
                            bgColor = 0xFFFFFF;
                            currentImage = studioImage;
                            // Reset from its negative exit value so the next logo opens from
                            // closed bars.
                            barOffset = 0;
                            try {
                                Thread.sleep(200L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            state = 2;
                        }
                    }
                }
                break;
            case 2: // Board + title slide in
                // Checked before moving, so the finished layout is held for one second before
                // state 3.
                if (titleX >= titleStopX) {
                    state = 3;
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    return;
                }
                // Staggered start: the board moves once the black fill is halfway down, and the
                // title once the board is halfway in. barY, slideX and titleX start at 0.
                if (slideX >= boardStopX >> 1) {
                    titleX = ImageUtil.moveToward(titleX, titleStopX, 5);
                }
                if (barY >= screenHeight >> 1) {
                    slideX = ImageUtil.moveToward(slideX, boardStopX, 5);
                }
                barY = ImageUtil.moveToward(barY, screenHeight, 5);
                break;
            case 3:
                // Raises the title until its centre sits half its height down, so its top touches
                // the top of the screen.
                titleY = ImageUtil.moveToward(titleY, titleHalfHeight, 5);
                if (titleY <= titleHalfHeight) {
                    state = 4;
                }
                break;
            case 4:
                // Runs on every tick until the new menu scene takes over.
                if (PrefsStore.getInstance().getBoolean("GAME_SAVED", false)) {
                    MainMidlet.instance().startPauseMenu();
                } else {
                    MainMidlet.instance().startMainMenu();
                }
                break;
        }
    }

    public final void stop() {
        // Only local references are dropped; images shared through Resources stay loaded.
        boardImage = null;
        titleImage = null;
        operatorImage = null;
        studioImage = null;
        currentImage = null;
        barOffset = 0;
    }

    /**
     * Asset load: board sprite, UI font, title/logo images, sound player.
     */
    public final void init() {
        Resources.SMALL_FONT = BitmapFont.load("/large_white.map", 0);
        boardImage = ResourceLoader.loadImage("/board.png");
        byte[] boardData = ResourceLoader.loadBytes("/board.ebin");
        Resources.boardSprite = new Sprite2(boardImage, boardData);

        if (Resources.titleImage == null) {
            Resources.titleImage = ResourceLoader.loadImage("/title.png");
        }
        if (Resources.backgroundImage == null) {
            Resources.backgroundImage = ImageUtil.tileImage(
                ResourceLoader.loadImage("/bg.png"),
                GameCanvas.getScreenWidth(),
                GameCanvas.getScreenHeight());
        }
        titleImage = Resources.titleImage;
        operatorImage = ResourceLoader.loadImage("/operator.png");
        studioImage = ResourceLoader.loadImage("/mrd.png");
        currentImage = operatorImage;
        bgColor = 0;
        titleY = GameCanvas.getScreenHeight() >> 1;
        screenHeight = GameCanvas.getScreenHeight();
        // The board is drawn left-anchored at screenWidth - slideX. A 240 wide screen and a 200
        // wide board give 220, which puts its left edge at 20 and centres it.
        boardStopX = boardImage.getWidth() + (GameCanvas.getScreenWidth() - boardImage.getWidth() >> 1);
        // The title is right-anchored at titleX. A 240 wide screen and a 100 wide title give 170,
        // so the title spans 70 to 170.
        titleStopX = (GameCanvas.getScreenWidth() >> 1) + (titleImage.getWidth() >> 1);
        titleHalfHeight = titleImage.getHeight() >> 1;
        Resources.bannerY = 0;
        barOffset = 0;

        // Sound for the second logo
        try {
            jingle = SoundPlayer.createAmr("/mrd.amr");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
        // Set last so that the sound prompt shows before any logo.
        state = -1;
    }

    /**
     * Paint: sound prompt, logo screens with covering bars, or board and title.
     */
    public final void paint(Graphics g) {
        if (state == -1) {
            // Sound prompt
            g.setColor(0x000000);
            g.fillRect(0, 0, GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight());
            g.setColor(0xFFFFFF);
            g.drawRect(0, 0, GameCanvas.getScreenWidth() - 1, GameCanvas.getScreenHeight() - 1);
            GameCanvas.setFont(g, Resources.SMALL_FONT);
            GameCanvas.drawMarkupText(g, LocaleManager.translate("ID_ASK_SOUND"),
                GameCanvas.getScreenWidth() >> 1, GameCanvas.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.BASELINE);
            // Yes sits at the bottom left and No at the bottom right, matching keys -5/-6 and -7.
            GameCanvas.drawMarkupText(g, LocaleManager.translate("ID_YES"),
                2, GameCanvas.getScreenHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
            GameCanvas.drawMarkupText(g, LocaleManager.translate("ID_NO"),
                GameCanvas.getScreenWidth() - 2, GameCanvas.getScreenHeight() - 2, Graphics.RIGHT | Graphics.BOTTOM);
            return;
        }
        if (state == 2 || state == 3 || state == 4) {
            g.setColor(0);
            g.drawImage(Resources.backgroundImage, 0, 0, 0);
            // Black fill below barY; as barY grows, the background is uncovered from the top.
            g.fillRect(0, barY, GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight());
            g.drawImage(boardImage, GameCanvas.getScreenWidth() - slideX,
                GameCanvas.getScreenHeight() >> 1, Graphics.LEFT | Graphics.VCENTER);
            g.drawImage(titleImage, titleX, titleY, Graphics.RIGHT | Graphics.VCENTER);
            if (state == 3 || state == 4) {
                GameCanvas.setFont(g, Resources.SMALL_FONT);
                GameCanvas.drawMarkupText(g, LocaleManager.translate("ID_LOADING"),
                    GameCanvas.getScreenWidth() >> 1,
                    (GameCanvas.getScreenHeight() >> 1) + (Resources.SMALL_FONT.lineHeight() >> 1),
                    33);
            }
        } else {
            g.setColor(bgColor);
            g.fillRect(0, 0, GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight());
            g.drawImage(currentImage, GameCanvas.getScreenWidth() >> 1,
                GameCanvas.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(barColor);
            // The top bar covers the upper half at barOffset 0 and is off screen at half the
            // height.
            g.fillRect(0, barOffset >= 0 ? -barOffset : 0,
                GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight() >> 1);
            // The extra row covers odd heights: a height of 321 gives a 160-row top bar and a
            // 161-row bottom bar.
            g.fillRect(0, (barOffset > 0 ? barOffset : 0) + (GameCanvas.getScreenHeight() >> 1),
                GameCanvas.getScreenWidth(), 1 + (GameCanvas.getScreenHeight() >> 1));
        }
    }
}
