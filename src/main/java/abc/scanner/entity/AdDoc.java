/*
 * Doc subtype that adds no fields or behavior of its own.
 */
package abc.scanner.entity;

public class AdDoc extends Doc {
}
