import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

// Starts JinKwang in MicroEmulator's headless mode, in this JVM, loaded by the host's own MIDlet class loader
// as the window start loads it, and lets a test press keys and read or set the game's fields by path,
// e.g. get("GameCanvas.battleScene.actors[0].pos[0]").
final class Host {

    /**
     * Soft keys and arrows use the emulated device's negative codes; keys with a character, such
     * as * and #, use that character's code (MenuTabsTest.STAR, HASH).
     */
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    /**
     * The game's classes are looked up through this loader, not the test's own: the same class
     * loaded by another loader would be a separate class with separate static fields.
     */
    private static ClassLoader loader;

    // at the game's size, as the window start (README) runs it: the headless default device is 176x220
    static void start() throws Exception {
        // a second start in one JVM (several tests in a class): the first game's loop must end before the new
        // device is laid out, or its repaint can make the new display at the default size
        for (Thread t : Thread.getAllStackTraces().keySet())
            for (StackTraceElement e : t.getStackTrace())
                if (e.getClassName().equals("GameCanvas") && e.getMethodName().equals("run")) {
                    // The wait is bounded: after five seconds a loop that ignores the interrupt is
                    // left running, and the start goes on anyway.
                    t.interrupt();
                    t.join(5000);
                }
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--logCallLocation", "false",
                "--resizableDevice", "240", "320", "JinKwang"});
        // Set only after main returns, so get, set and call throw until a start has run.
        loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
    }

    // a new start of the MIDlet, as the phone makes it: the running one is destroyed, the record stores stay
    static void restart() throws Exception {
        // destroyApp(true) ends the MIDlet without asking. initMIDlet then makes a new instance,
        // so the loader is read again.
        MIDletBridge.getMIDletAccess().destroyApp(true);
        ((org.microemu.app.Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
    }

    // the start as a user makes it: the music prompt answered with the given soft key, the title animation, OK
    static void toTitle(int musicKey) throws Exception {
        start();
        waitAtLeast("GameCanvas.stepState.count", 41, 20000);
        key(musicKey);
        waitFor("GameCanvas.subStep", 5, 30000);
        key(SELECT);
        waitFor("GameCanvas.subStep", 6, 5000);
    }

    static void key(int code) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(code);
        display.keyReleased(code);
        // Gives the game loop time to handle the press and release before the next key or read.
        pause(120);
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // waits until the path holds the value, and fails the test after the timeout
    static void waitFor(String path, Object value, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Compares as text, so the Integer 5 matches a byte, short or long field holding 5, and
        // false matches a Boolean field.
        while (!String.valueOf(value).equals(String.valueOf(get(path)))) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError(path + " is " + get(path) + ", not " + value);
            pause(20);
        }
    }

    static void waitAtLeast(String path, int least, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (getInt(path) < least) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError(path + " is " + get(path) + ", below " + least);
            pause(20);
        }
    }

    static int getInt(String path) {
        // Any numeric field narrows to int. A null or a non-number value throws here, unwrapped.
        return ((Number) get(path)).intValue();
    }

    static Object get(String path) {
        try {
            // Path grammar: a class name without a package, then field names, each with optional
            // [n] indexes, e.g. "A.b[1][2].c".
            String[] parts = path.split("\\.");
            Object value = null;
            Class<?> type = loader.loadClass(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                String[] index = parts[i].split("\\[");
                // On the first field, value is null, so a static field is read; later fields are
                // read from the previous value.
                value = field(type, index[0]).get(value);
                for (int j = 1; j < index.length; j++)
                    value = Array.get(value, Integer.parseInt(index[j].substring(0, index[j].length() - 1)));
                // Fields are looked up on the runtime class, so a subclass's fields are found. A
                // null midway makes the next part fail with NoSuchFieldException.
                type = value == null ? null : value.getClass();
            }
            return value;
        } catch (Exception e) {
            throw new RuntimeException(path, e);
        }
    }

    static void set(String path, Object value) {
        try {
            int dot = path.lastIndexOf('.');
            // A path with one dot sets a static field. Indexes are not parsed in the last part, so
            // "x.a[0]" looks for a field named "a[0]".
            Object owner = path.indexOf('.') == dot ? null : get(path.substring(0, dot));
            Class<?> type = owner == null ? loader.loadClass(path.substring(0, dot)) : owner.getClass();
            // Field.set unboxes and widens only: an Integer fits an int or long field, but not a
            // short or byte one.
            field(type, path.substring(dot + 1)).set(owner, value);
        } catch (Exception e) {
            throw new RuntimeException(path, e);
        }
    }

    // calls a method of the object at the path (or a static method of the class named by it)
    static Object call(String path, String name, Object... args) {
        try {
            // A path without a dot names a class. A path whose object is null also falls through
            // to loadClass, which then fails.
            Object owner = path.indexOf('.') < 0 ? null : get(path);
            Class<?> type = owner == null ? loader.loadClass(path) : owner.getClass();
            // The first method with that name and argument count is taken, searching the subclass
            // first. Among overloads of equal count, the one taken depends on getDeclaredMethods'
            // order, which is unspecified.
            for (Class<?> c = type; c != null; c = c.getSuperclass())
                for (Method m : c.getDeclaredMethods())
                    if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                        m.setAccessible(true);
                        return m.invoke(owner, args);
                    }
            throw new NoSuchMethodException(name);
        } catch (Exception e) {
            throw new RuntimeException(path + "." + name, e);
        }
    }

    /**
     * A field declared in the subclass shadows one of the same name in a superclass.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
        throw new NoSuchFieldException(type + "." + name);
    }
}
