/*
 * Empty marker interface used as the type parameter of EditContract.
 */
package abc.scanner.edit;

public interface EditView {

}
