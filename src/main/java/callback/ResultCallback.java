/*
 * Single-method callback that is handed one result of type T.
 */
package callback;

public interface ResultCallback<T> {

    void execute(T result);
}
