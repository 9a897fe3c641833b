/*
 * Holds the id and key pair described below in the immutable nested Key; the outer class cannot be
 * instantiated and only groups Key.
 */
package unnamed;

/**
 * The app's identity when it asks the cloud to let a mesh gateway join: an id and a key.
 */
public final class MeshAuthKey {

    private MeshAuthKey() {
    }

    public static class Key {
        private final String uuid;
        private final String authKey;

        public Key(String uuid, String authKey) {
            this.uuid = uuid;
            this.authKey = authKey;
        }

        public String getUuid() {
            return uuid;
        }

        public String getAuthKey() {
            return authKey;
        }
    }
}
