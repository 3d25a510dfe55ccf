/*
 * Contract for running a Producer and returning the value it produces.
 */
package app.supplier;

public interface BlockingRunner {
    <T> T runBlocking(Producer<T> producer);

    interface Producer<T> {
        T produce();
    }
}
