/*
 * Reads a text file as UTF-8 into one string, appending "\n" after each line, and returns whatever
 * was read before an error, or "" if the file cannot be opened.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class BigFileReader {


    public static String readFileContent(String path){
        File file = new File(path);

        BufferedInputStream fis = null;
        String content = "";
        BufferedReader reader = null;
        try {
            fis = new BufferedInputStream(new FileInputStream(file));
            reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"), 1024 * 1024);
            String line = "";
            int count = 0;
            // Loops while the reader reports input ready and count is 0 to 20000 before the pass,
            // so at most 20001 lines are read.
            while (reader.ready()&&count<=20000) {
                line = reader.readLine();
                content += line + "\n";
                Log.d("ReadBigFileUtil","count--"+(++count));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Exceptions while reading or closing are printed, not thrown.
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

}
