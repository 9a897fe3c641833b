/*
 * Event that ChooseSmartPresenter.postType sends with the kind of scene shown.
 */
package unnamed;

public class SceneTypeEvent {
    private int type;

    public SceneTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
