/*
 * An empty abstract base type that task classes, such as the executor's placeholder, extend.
 */
package abc.scanner.concurrent;

public abstract class TaskBase {
}
