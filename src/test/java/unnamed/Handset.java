package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's Headless emulator in this JVM, with record stores in files
 * under the test JVM's home folder (target/handset-home), and reaches the game's objects by
 * reflection: they come from the emulator's class loader.
 */
final class Handset {
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

  final Object midlet;

  private Handset(Object midlet) {
    this.midlet = midlet;
  }

  /** Deletes the record stores, as on a handset where the game was never run. */
  static void wipe() throws Exception {
    File stores = new File(System.getProperty("user.home"), ".microemulator");
    if (stores.exists()) {
      Files.walk(stores.toPath()).filter(path -> path.toString().endsWith(".rs"))
          .forEach(path -> path.toFile().delete());
    }
  }

  /** Starts the MIDlet again, with the record stores it left, and waits for the sound prompt. */
  static Handset start() throws Exception {
    Object before = MIDletBridge.getCurrentMIDlet();
    Headless.main(new String[] {"--rms", "file", "unnamed.MainMidlet"});
    for (int i = 0; i < 200; i++) {
      Object midlet = MIDletBridge.getCurrentMIDlet();
      if (midlet != null && midlet != before && midlet.getClass().getName().equals("unnamed.MainMidlet")) {
        Handset handset = new Handset(midlet);
        handset.waitScene("SplashScreen");
        return handset;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("the MIDlet did not start");
  }

  /** Answers the sound prompt and skips the logos, up to the main menu. */
  static Handset startToMenu() throws Exception {
    Handset handset = start();
    handset.press(RIGHT_SOFT, FIRE);
    handset.waitScene("MenuScreen");
    return handset;
  }

  static Handset fresh() throws Exception {
    wipe();
    return start();
  }

  static Handset freshMenu() throws Exception {
    wipe();
    return startToMenu();
  }

  Class<?> type(String name) throws Exception {
    return Class.forName("unnamed." + name, true, midlet.getClass().getClassLoader());
  }

  static Field field(Class<?> type, String name) throws Exception {
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        if (f.getName().equals(name)) {
          f.setAccessible(true);
          return f;
        }
      }
    }
    throw new NoSuchFieldException(name);
  }

  static Object get(Object target, String name) throws Exception {
    return field(target.getClass(), name).get(target);
  }

  static void set(Object target, String name, Object value) throws Exception {
    field(target.getClass(), name).set(target, value);
  }

  Object stat(String type, String name) throws Exception {
    return field(type(type), name).get(null);
  }

  static Object call(Object target, String name, Object... args) throws Exception {
    Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
    for (; c != null; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) {
        if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
          m.setAccessible(true);
          return m.invoke(target instanceof Class ? null : target, args);
        }
      }
    }
    throw new NoSuchMethodException(name);
  }

  Object loop() throws Exception {
    return stat("SceneLoop", "instance");
  }

  Object scene() throws Exception {
    return get(loop(), "currentScene");
  }

  Object prefs() throws Exception {
    return call(type("PrefsStore"), "getInstance");
  }

  int pref(String key, int otherwise) throws Exception {
    return (Integer) call(prefs(), "getInt", key, otherwise);
  }

  boolean flag(String key) throws Exception {
    return (Boolean) call(prefs(), "getBoolean", key, false);
  }

  /** Waits until the named scene runs (SceneLoop state 2), and returns it. */
  Object waitScene(String name) throws Exception {
    for (int i = 0; i < 600; i++) {
      Object scene = scene();
      if (scene != null && scene.getClass().getSimpleName().equals(name) && (Integer) get(loop(), "state") == 2) {
        return scene;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no " + name + " but " + scene());
  }

  void press(int... keys) throws Exception {
    for (int key : keys) {
      call(loop(), "keyPressed", key);
      Thread.sleep(120);
    }
  }

  /** The open menu of MenuScreen or GameScreen. */
  Object leaf() throws Exception {
    return call(get(scene(), "menu"), "getLeafNode");
  }

  String leafId() throws Exception {
    return (String) get(leaf(), "id");
  }

  int selected() throws Exception {
    return (Integer) get(leaf(), "selectedIndex");
  }

  /** Moves to the row at index of the open menu and fires it. */
  void choose(int index) throws Exception {
    while (selected() != index) {
      press(selected() < index ? DOWN : UP);
    }
    press(FIRE);
  }

  boolean running() {
    return MIDletBridge.getCurrentMIDlet() == midlet;
  }
}
