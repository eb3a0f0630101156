package apple.awt;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

/** Waits for what a test needs to have happened on the event thread or the native side. */
final class Await {
    private Await() {}

    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + 60_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) fail("never happened: " + what);
            Thread.sleep(10);
        }
    }
}
