/*
 * Immutable wrapper around one result object, set once in the constructor and never changed.
 */
package app.delivery;

/**
 * One result on its way to a ResultHandler's listener.
 */
public class ResultData {
    private final Object result;

    public ResultData(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
