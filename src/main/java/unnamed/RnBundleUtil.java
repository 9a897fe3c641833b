/*
 * Builds paths for RN panel bundles under the deletable cache directory, and checks or clears
 * them. A ready UI sits in a folder named by buildRnUiId and must contain a non-empty
 * main.jsbundle. clearTmpUi empties the tmp/uiId folder.
 */
package unnamed;

import com.syteno.stencil.utils.StorageUtil;

import java.io.File;

public final class RnBundleUtil {
    public static String getRnRootDir() {
        // "rn" is appended with no separator, so the resulting path depends on whether the cache
        // directory path ends with one.
        return StorageUtil.getTuyaDeletableCacheDirectory() + "rn";
    }

    public static String getRnUiPath(String uiPath) {
        return getRnRootDir() + File.separator + uiPath;
    }

    public static String buildRnUiId(String uiId, String uiVersion, String appRNVersion) {
        return uiId + "_" + appRNVersion + "_" + uiVersion;
    }

    /**
     * Deletes the folder only when it lists at least one entry. listFiles returns null for a
     * missing folder, so that case does nothing.
     */
    public static void clearTmpUi(String uiId) {
        String filePath = getRnUiPath("tmp" + "/" + uiId);
        // 如果tmp当中文件存在，删除文件
        File fileTmp = new File(filePath);
        File[] list = fileTmp.listFiles();
        if (null != list && list.length > 0) {
            FileUtil2.deleteFile(new File(filePath));
        }
    }

    public static boolean isRnUiReady(String uiId, String uiVersion, String rnVersion) {
        String uiFolder = getRnUiPath(buildRnUiId(uiId, uiVersion, rnVersion));
        File uiFile = new File(uiFolder);
        String bundle = getMainJsBundlePath(uiFolder);
        File bundleFile = new File(bundle);

        // The folder must exist and its main.jsbundle must exist and be non-empty, so a zero-byte
        // bundle counts as not ready.
        return uiFile.exists() && bundleFile.exists() && bundleFile.length() > 0L;
    }

    public static String getMainJsBundlePath(String uiFolder) {
        return uiFolder + File.separator + "main.jsbundle";
    }
}
