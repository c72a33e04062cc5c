/*
 * A Runnable whose run method does nothing.
 */
package abc.scanner.docs;

class NoopTask implements Runnable {
    @Override
    public void run() {

    }
}
