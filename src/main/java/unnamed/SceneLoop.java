/*
 * Drives the game on its own thread as a state machine over the shared state field: -1 shows the
 * listener's splashes in turn, 0 asks for the first scene, 4 installs pendingScene, 1 initialises
 * it, 2 updates and repaints it each frame, and 3 stops it before a swap. setScene only queues a
 * scene and sets the state, and paint picks the progress, splash or scene from the same fields.
 * init must run before getInstance, and listener must be set before start.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SceneLoop extends GameCanvas implements Runnable {
    private boolean progressPending = false;
    private static SceneLoop instance = null;

    private static volatile boolean stopRequested = false;
    private Screen currentScene = null;
    private Screen pendingScene = null;
    private volatile int state;

    public MainMidlet listener;

    private int splashIndex = -1;

    private long splashStart;

    private boolean splashShown = true;

    private static long lastActivity = 0;
    private int progress = 0;
    private volatile Thread loopThread = null;

    public static void init(int screenWidth, int screenHeight) {
        instance = new SceneLoop(screenWidth, screenHeight);
    }

    /**
     * Before init this prints a warning and returns null.
     */
    public static SceneLoop getInstance() {
        if (instance == null) {
            System.out.println("Use SceneLoop.init(<screen geometry>) before call this method!!!");
        }
        return instance;
    }

    private SceneLoop(int width, int height) {
        super(width, height);
        this.state = -1;
        setFullScreenMode(true);
    }

    /**
     * If switching to full screen leaves the height unchanged, a height of 208 is used; otherwise
     * the new full-screen height goes to setScreenSize.
     */
    private SceneLoop() {
        super();
        this.state = -1;
        boolean isLowerScreen = false;
        int h = super.getHeight();
        setFullScreenMode(true);

        isLowerScreen = h == super.getHeight();
        int screenHeight;

        if (isLowerScreen) {
            screenHeight = 208;
        } else {
            screenHeight = super.getHeight();
        }
        setScreenSize(super.getWidth(), screenHeight);
    }

    public final void requestStop() {
        stopRequested = true;
        listener.runLoopFinished();
    }

    public final void start() {
        loopThread = new Thread(this);
        loopThread.start();
    }

    public final void keyRepeated(int keyCode) {
        if (currentScene != null) {
            currentScene.keyRepeated(keyCode);
        }
    }

    /**
     * Key presses reach the scene only while it runs in state 2; repeats and releases are passed
     * on whenever a scene is set.
     */
    public final void keyPressed(int key) {
        if (state != 2) {
            return;
        }
        if (currentScene != null) {
            currentScene.keyPressed(key);
        }
    }

    public final void keyReleased(int key) {
        if (currentScene != null) {
            currentScene.keyReleased(key);
        }
    }

    public final void showNotify() {
    }

    public final void hideNotify() {
    }

    /**
     * With a scene active, the change goes through state 3 so the old scene is stopped and
     * deactivated first; otherwise it moves straight to 4.
     */
    public final void setScene(Screen scene) {
        if (currentScene != null) {
            pendingScene = scene;
            state = 3;
            return;
        }

        pendingScene = scene;
        state = 4;
    }

    public final void run() {
        stopRequested = false;

        while (!stopRequested) {
            switch (state) {
                case -1:
                    // splashShown true means the previous splash is done, so the next index is
                    // started and painted. With 2 splashes, indexes 0 and 1 each show for
                    // splashDelay ms, and the third step reaches index 2 and sets state 0.
                    if (splashShown) {
                        splashShown = false;
                        splashStart = System.currentTimeMillis();
                        splashIndex++;
                        if (splashIndex >= listener.splashesCount()) {
                            state = 0;
                        } else {
                            listener.prepareSplash(splashIndex);
                            repaint();
                            serviceRepaints();
                        }
                    } else {
                        if (System.currentTimeMillis() - splashStart >= listener.splashDelay(splashIndex)) {
                            splashShown = true;
                        }
                    }
                    break;
                // setScene sees no current scene here, so the state becomes 4 directly.
                case 0:
                    setScene(listener.initialScene());
                    listener.loadingFinished();
                    break;
                case 1:
                    currentScene.init();
                    listener.sceneActivated(currentScene);
                    state = 2;
                    break;
                case 2:
                    // Frame pacing: with getTime() of 50 ms, a frame taking 20 ms is followed by a
                    // 30 ms sleep, while a frame of 50 ms or more only yields.
                    long before = System.currentTimeMillis();

                    if (lastActivity + 14000 > before) {
                        lastActivity = before;
                    }
                    currentScene.update();

                    repaint();
                    serviceRepaints();

                    long frame = System.currentTimeMillis() - before;
                    if (frame < currentScene.getTime()) {
                        try {
                            Thread.sleep(currentScene.getTime() - frame);
                        } catch (Exception e) {
                        }
                    } else {
                        Thread.yield();
                    }
                    break;
                case 3:
                    currentScene.stop();
                    listener.sceneDeactivated(currentScene);
                    state = 4;
                    break;
                case 4:
                    // State 1 then initialises the new scene; the optional gc and its 60 ms pause
                    // come before that.
                    currentScene = pendingScene;
                    pendingScene = null;
                    state = 1;
                    if (listener.shouldCallGCOnSwitch()) {
                        System.gc();
                        try {
                            Thread.sleep(60);
                        } catch (Exception e) {
                        }
                    }
            }
        }
        // A scene is stopped on exit only if the loop ended while that scene was running.
        if (currentScene != null && state == 2) {
            currentScene.stop();
        }
        listener.runLoopFinished();
    }

    public static void clipTo(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public final void paint(Graphics g) {
        // A pending progress draw takes the place of the splash or scene for one paint and is
        // cleared afterwards.
        g.setClip(0, 0, screenWidth, screenHeight);
        if (progressPending) {
            listener.drawProgress(g, progress);
            progressPending = false;
        } else {
            if ((state == -1) && (splashIndex >= 0)) {
                listener.drawSplash(g, splashIndex);
            } else if (state == 2) {
                currentScene.paint(g);
            }
        }
    }

    /**
     * repaint followed by serviceRepaints draws the progress before this method returns.
     */
    public final void setProgress(int progress) {
        this.progress = progress;
        progressPending = true;
        repaint();
        serviceRepaints();
    }
}
