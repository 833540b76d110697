/*
 * File helpers: copying, creating folders and checking paths on the file system, plus reading text
 * or JSON from the app's bundled assets. Failures are printed and turned into false, null or an
 * empty string instead of being thrown. The asset readers need Utils to hold a context. Both asset
 * readers join lines with no separator, since readLine drops line breaks.
 */
package game.puzzlestar.popstar;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class FileUtils {

    private static FileUtils inst = null;

    public static FileUtils instance() {
        if (inst == null) {
            inst = new FileUtils();
        }
        return inst;
    }

    /**
     * Copies in 4 KB chunks and overwrites any existing destination. Returns false when the source
     * does not exist or any read or write fails.
     */
    public boolean copyFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                try (InputStream inStream = new FileInputStream(oldPath);
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[4096];
                    int byteread;
                    while ((byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                }
                return true;
            }else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * mkdir creates only the last path segment, so parent folders must already exist. An existing
     * path counts as success only if it is a directory.
     */
    public boolean createFolder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdir();
        }
        return file.isDirectory();
    }

    public boolean isExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Reads from the app's assets, not the file system. "a\nb" comes back as "ab". A missing or
     * unreadable asset gives an empty string; other failures, such as a missing context, give
     * null.
     */
    public String readFile(String filePath) {
        try {
            StringBuilder sb = new StringBuilder();
            AssetManager assetManager = Utils.instance().getContext().getAssets();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(filePath)))) {
                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                sb.delete(0, sb.length());
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A missing asset leaves an empty string, which JSONObject rejects, so the result is null.
     * Invalid JSON gives null as well.
     */
    public JSONObject readJsonFile(String filePath) {
        try {
            StringBuilder sb = new StringBuilder();
            AssetManager assetManager = Utils.instance().getContext().getAssets();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(filePath)))) {
                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                sb.delete(0, sb.length());
            }
            String content = sb.toString().trim();
            return new JSONObject(content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
