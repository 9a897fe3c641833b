/*
 * Returns a random notification id from 201491000 to 201491999, since nextInt(1000) yields 0 to
 * 999; two calls can return the same id.
 */
package unnamed;

import java.util.Random;

/**
 * 生成notification id
 */
public class IdGenerator {

    public static int generateId() {
        return 201491000 + new Random().nextInt(1000);
    }
}
