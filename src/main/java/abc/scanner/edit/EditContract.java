/*
 * Marker contract that types the base view with EditView and declares no methods.
 */
package abc.scanner.edit;

import abc.scanner.base.BaseView;

public interface EditContract extends BaseView<EditView> {

}
