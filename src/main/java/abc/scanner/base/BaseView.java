/*
 * In a view–presenter pair, the view receives its presenter of type T through setPresenter.
 */
package abc.scanner.base;

public interface BaseView<T> {
    void setPresenter(T value);
}
