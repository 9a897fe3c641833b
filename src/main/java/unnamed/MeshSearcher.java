/*
 * Collects a mesh name, a timeout and a listener in SearchBuilder, and build() wraps them in a
 * MeshSearcher whose MeshSearchImpl carries out the search.
 */
package unnamed;

import com.tuya.smart.bluemesh.mesh.search.ITuyaBlueMeshSearch;
import com.tuya.smart.bluemesh.mesh.search.ITuyaBlueMeshSearchListener;

/**
 * Thin adapter that hands the interface's startSearch() and stopSearch() calls to MeshSearchImpl.
 */
public class MeshSearcher implements ITuyaBlueMeshSearch {
    /**
     * Created once from the builder in the constructor; every start and stop call goes to it.
     */
    private final MeshSearchImpl searcher;

    public MeshSearcher(SearchBuilder builder) {
        this.searcher = new MeshSearchImpl(builder);
    }

    @Override
    public void startSearch() {
        searcher.startSearch();
    }

    @Override
    public void stopSearch() {
        searcher.stopSearch();
    }

    public static class SearchBuilder {
        private ITuyaBlueMeshSearchListener listener;
        private String meshName;
        /**
         * In milliseconds: 100 seconds unless setTimeOut gives another.
         */
        private int timeOut = 100 * 1000;

        public String getMeshName() {
            return meshName;
        }

        public SearchBuilder setMeshName(String meshName) {
            this.meshName = meshName;
            return this;
        }

        public int getTimeOut() {
            return timeOut;
        }

        /**
         * Takes seconds and stores milliseconds: setTimeOut(30) stores 30000. The multiplication
         * is in int, so values above 2147483 seconds wrap around.
         */
        public SearchBuilder setTimeOut(int timeOutS) {
            this.timeOut = timeOutS * 1000;
            return this;
        }

        public ITuyaBlueMeshSearchListener getListener() {
            return listener;
        }

        public SearchBuilder setListener(ITuyaBlueMeshSearchListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Hands this builder to the MeshSearcher constructor, which builds MeshSearchImpl from it.
         */
        public MeshSearcher build() {
            return new MeshSearcher(this);
        }
    }
}
