/*
 * Base for a chain of click handlers: the result of each handler's handle decides whether dispatch
 * forwards the data to the next link, and cancel lets handlers release what they hold.
 */
package unnamed;

public abstract class ClickDealChain<T> {
    private ClickDealChain next;


    public ClickDealChain getNext() {
        return next;
    }

    public void setNext(ClickDealChain iClickDeal) {
        next = iClickDeal;
    }

    // 2 hands the data on to the next handler; 3 means the chain ended without one
    public int dispatch(T data) {

        int result = handle(data);
        if (result == 2) {
            if (getNext() != null) {
                result = getNext().dispatch(data);
            } else {
                result = 3;
            }
        }
        return result;
    }

    /**
     * Runs onCancel2 on this handler and its direct successor only; handlers further down are not
     * reached.
     */
    public void cancel() {
        onCancel2();
        if (getNext() != null) {
            getNext().onCancel2();
        }
    }

    abstract int handle(T data);

    abstract void onCancel2();
}
