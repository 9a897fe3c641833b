/*
 * Immutable pair of a scene entity id and whether that entity is enabled. Both values are fixed at
 * construction, since neither has a setter.
 */
package unnamed;

public class SceneEntityState {
    private String entityId;

    private boolean enabled;

    public SceneEntityState(String entityId, boolean enabled) {
        this.entityId = entityId;
        this.enabled = enabled;
    }

    public String getEntityId() {
        return entityId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
