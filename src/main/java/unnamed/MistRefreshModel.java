package unnamed;

/**
 * Event: the personal tab's template shows changed data and is to be drawn again.
 */
public class MistRefreshModel {
}
