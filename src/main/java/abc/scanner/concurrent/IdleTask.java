/*
 * An idle handler whose false return removes it from its message queue after its first run.
 */
package abc.scanner.concurrent;

import android.os.MessageQueue;

final class IdleTask implements MessageQueue.IdleHandler {

  @Override
  public boolean queueIdle() {
    return false;
  }
}
