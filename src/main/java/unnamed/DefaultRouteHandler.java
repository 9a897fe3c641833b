/*
 * Fallback handler that accepts any object and always returns 3, with no side effects.
 */
package unnamed;

public class DefaultRouteHandler extends ClickDealChain<Object> {
    @Override
    int handle(Object deviceBean) {
        return 3;
    }

    @Override
    void onCancel2() {

    }
}
