package wendu.dsbridge;

/**
 * Stand-in for DSBridge's answer to a JavaScript call.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
