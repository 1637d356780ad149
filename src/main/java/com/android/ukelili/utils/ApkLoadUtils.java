/*
 * Downloads a URL into a file named putongtext.apk at the root of external storage, copying the
 * body in 1024-byte chunks, then passes the file to the callback given to the constructor.
 * downLoad does blocking network I/O on the calling thread. It returns the same File object
 * whether or not the copy finished.
 */
package com.android.ukelili.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkLoadUtils {
    private loadCallBack callback;
    public ApkLoadUtils(loadCallBack callback){
        this.callback=callback;
    }
    public File downLoad(String url){
        File suoluetuDir= Environment.getExternalStorageDirectory();
        if(!suoluetuDir.exists()){
            suoluetuDir.mkdir();
        }
        // The name is the same on every call, so each download overwrites the previous one.
        final File file = new File(suoluetuDir.getAbsoluteFile() + "/" +
                "putongtext" + ".apk");
        Log.i("kazmodon", file.getAbsolutePath());
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try
        {
            URL url2 = new URL(url);
            conn = (HttpURLConnection) url2.openConnection();
            is = conn.getInputStream();
            fos = new FileOutputStream(file);
            final byte[] buf = new byte[1024];
            conn.connect();
            double count = 0;
            int total = 0;
            // The FileOutputStream above has already created an empty file, so a status of 400 or
            // above skips the copy and still passes that empty file to the callback.
            if (conn.getResponseCode() >= 400)
            {
                Log.e("Huskar", "链接超时");
            }
            else
            {
                while (count <= 100)
                {
                    if (is != null)
                    {
                        // read returns -1 at end of stream, which ends the copy; each chunk is
                        // written at once, so only the 1024-byte buffer is held in memory.
                        int numRead = is.read(buf);
                        if (numRead <= 0)
                        {
                            break;
                        }
                        total += numRead;
                        Log.i("kazmodon", "total :" + total);
                        fos.write(buf, 0, numRead);
                    }
                    else
                    {
                        break;
                    }
                }
            }
            conn.disconnect();
            fos.close();
            is.close();
            // Reached only when nothing threw, after the streams are closed, so the callback sees
            // the finished file.
            callback.callBack(file);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On any exception the partial file is deleted and the callback is skipped, but the
            // File is still returned, so its exists() is then false.
            file.delete();
        }
        finally
        {
            if (fos != null) { try { fos.close(); } catch (Exception ignored) { } }
            if (is != null) { try { is.close(); } catch (Exception ignored) { } }
            if (conn != null) { conn.disconnect(); }
        }
        return file;
    }
    public interface loadCallBack{
        void callBack(File file);
    }
}
