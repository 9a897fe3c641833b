/*
 * Function-list entry that holds only a title, with no id or selection state unlike FuncItem.
 */
package unnamed;

import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;

/**
 * 分组之间的分割元素
 */

public class TitleFuncItem implements IHomeFuncItem {
    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
