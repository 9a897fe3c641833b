/*
 * Uploads a log file part by part and remembers its progress as a byte offset saved under
 * "LOG_INDEX" in preferences. startUpload runs the whole upload on the calling thread.
 * uploadLogFile reads up to numLinesPerUpload lines from the saved offset and sends them through
 * CommonBusiness, blocking on a count-down latch until the answer arrives or 100 seconds pass,
 * with up to retryTimes tries per part. The offset moves on only after a part succeeds, so a later
 * start resumes there; at the end the file is deleted, the offset reset and
 * UploadResultEvent(true) posted.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.common.business.CommonBusiness;
import com.tuya.smart.android.common.log.ILogUpload;
import com.tuya.smart.android.common.log.LogUpload;
import com.tuya.smart.android.common.log.LogUploadBuilder;
import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

public class LogFileUploader implements ILogUpload {


    private final String uploadFilePath;

    // 单次上传的日志行数
    private final int numLinesPerUpload;

    /**
     * Guards startUpload against a second run; set there, cleared when uploadLogFile finishes or
     * stops, and by cancelUpload.
     */
    private boolean uploading;

    private Context context;

    private final boolean onlyWifiUpload;

    private CommonBusiness commonBusiness;

    // 每段日志的上传尝试次数
    private int retryTimes;

    /**
     * Replaced by each try in uploadLines; uploadLogFile reads its success flag after uploadLines
     * returns.
     */
    private LogUpload.LogCountDownLatch uploadLatch;

    private final boolean uploadObject;

    public LogFileUploader(LogUploadBuilder logUploadBuilder) {
        this.uploadFilePath = logUploadBuilder.getUploadFilePath();
        this.numLinesPerUpload = logUploadBuilder.getNumLineUploadOnce();
        this.context = logUploadBuilder.getContext();
        this.onlyWifiUpload = logUploadBuilder.getOnlyWifiUpload();
        // At least one try, so that each part is sent and the latch below is set.
        this.retryTimes = Math.max(1, logUploadBuilder.getTryTimeUpload());
        this.uploadObject = logUploadBuilder.isUploadObject();
    }

    /**
     * startLineNumber is a byte offset, not a line number: it goes straight to seek. Lines come
     * back joined without their line ends, "" at end of file, and null on an I/O error.
     */
    private static String readLogLines(File file, int startLineNumber, int lineCount, int[] readDataLen) {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            long length = randomAccessFile.length();
            Log.e("LogUpload", "length:" + length + "  seek:" + startLineNumber);

            // 将文件指针移动到指定偏移
            randomAccessFile.seek(startLineNumber);

            // 从该位置起读取指定行数到字符串
            StringBuilder lines = new StringBuilder();
            readDataLen[0] = 0;

            // For example, from offset 100, reading "ab\n" then "cd\r\n" leaves the pointer at
            // 107, so 7 bytes are reported.
            for (int i = 0; i < lineCount; i++) {
                String line = randomAccessFile.readLine();
                if (line == null) {
                    break;
                }
                // The bytes taken, line ends included, whether LF or CRLF.
                readDataLen[0] = (int) (randomAccessFile.getFilePointer() - startLineNumber);
                lines.append(line);
            }

            return lines.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
        }
        return null;
    }

    private void uploadLogFile(File logFile) {
        // Resumes from the offset left by the last successful part, or the 0 written by
        // deleteLogFile.
        int index = PreferencesUtil.getInt("LOG_INDEX");
        long logFileLength = logFile.length();
        int[] readDataLen = new int[1];
        // The length is taken once, so lines written after the upload starts are not sent in this
        // run.
        while (index < logFileLength) {
            String logString = readLogLines(logFile, index, numLinesPerUpload, readDataLen);
            // An empty or null read leaves the loop and falls through to deleteLogFile.
            if (TextUtils.isEmpty(logString)) {
                break;
            }
            // Each uploadLines call makes a fresh latch, so isSuccess reflects only the latest
            // try; retryTimes 3 means at most three sends of the same part.
            for (int i = 0; i < retryTimes; i++) {
                uploadLines(logString);
                if (uploadLatch.isSuccess()) {
                    break;
                }
            }
            if (uploadLatch.isSuccess()) {
                // 上传成功，则继续上传下一段
                index += readDataLen[0];
                // Saved at once, so a restart after this point skips the parts already sent.
                PreferencesUtil.set("LOG_INDEX", index);
                // 上传完一段之后验证上传环境（文件、wifi是否依然满足）
                if (!isUploadAllowed()) {
                    uploading = false;
                    TuyaSdk.getEventBus().post(new UploadResultEvent(false));
                    return;
                }
            } else {
                // 上传失败，则取消上传
                uploading = false;
                return;
            }
        }
        deleteLogFile(logFile);
    }

    /**
     * 传输完成后删除文件
     *
     * @param logFile 日志文件
     */
    private void deleteLogFile(File logFile) {
        FileUtil.deleteFileSafely(logFile);
        //传输完成，重置log index
        PreferencesUtil.set("LOG_INDEX", 0);
        // Clears uploading after a finished upload. The early returns in uploadLogFile clear it
        // too.
        uploading = false;
        TuyaSdk.getEventBus().post(new UploadResultEvent(true));
    }

    /**
     * 上传日志
     *
     * @param line 日志内容
     */
    private void uploadLines(String line) {
        // Count 1: a single answer from sendLines releases await; a 100-second timeout or an
        // interrupt returns with success still false.
        uploadLatch = new LogUpload.LogCountDownLatch(1);
        try {
            sendLines(line);
            uploadLatch.await(100, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends one part; the latch is counted down by the cloud's answer, marked a success when the
     * part arrived.
     */
    private void sendLines(String line) {
        // Captured in a final local so a late answer to an earlier try counts down that try's
        // latch, not the one a retry has since put in uploadLatch.
        final LogUpload.LogCountDownLatch latch = uploadLatch;
        commonBusiness.uploadLog(line, uploadObject, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                latch.countDown();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                latch.setSuccess(true);
                latch.countDown();
            }
        });
    }

    /**
     * 开始上传日志
     */
    @Override
    public void startUpload() {
        File logFile = new File(uploadFilePath);
        L.d("LogUpload", "startUpload: " + uploadFilePath);
        if (!uploading && isUploadAllowed() && logFile.exists()) {
            uploading = true;
            commonBusiness = new CommonBusiness();
            uploadLogFile(logFile);
        }
    }

    /**
     * 判断是否允许上传
     *
     * @return boolean
     */
    private boolean isUploadAllowed() {
        boolean isWifiAvailable = true;
        if (onlyWifiUpload) {
            isWifiAvailable = NetworkUtil.isWifiConnected(context);
        }
        // Wi-Fi is required only when onlyWifiUpload is set; the file must exist either way.
        return FileUtil.isExists(uploadFilePath) && isWifiAvailable;
    }

    /**
     * 取消上传
     */
    @Override
    public void cancelUpload() {
        uploading = false;
        if (commonBusiness != null) {
            commonBusiness.onDestroy();
        }
        if (uploadLatch != null) {
            // Counting down wakes a thread blocked in uploadLines before its 100-second wait ends.
            uploadLatch.countDown();
        }
    }
}
