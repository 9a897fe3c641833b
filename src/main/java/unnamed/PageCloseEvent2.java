/*
 * Event carrying an int type; ActionChoosePresenter finishes its activity when it receives one.
 */
package unnamed;

public class PageCloseEvent2 {
    private int type;

    public PageCloseEvent2(int type) {
        this.type = type;
    }
}
