/*
 * Selectable function-group entry for the home list, identified by its id.
 */
package unnamed;

import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;

/**
 * 按功能分组的设备组
 */

public class FuncItem implements IHomeFuncItem {
    private long id;
    private String title;
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean choosed) {
        this.selected = choosed;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FuncItem funcItem = (FuncItem) o;

        // Equality uses only the id, so title and selection state don't matter when items are
        // compared or looked up in collections.
        return id == funcItem.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int, in line with equals; for id 4294967301 (high word 1,
        // low word 5) the result is 5 ^ 1 = 4.
        return (int) (id ^ (id >>> 32));
    }
}
